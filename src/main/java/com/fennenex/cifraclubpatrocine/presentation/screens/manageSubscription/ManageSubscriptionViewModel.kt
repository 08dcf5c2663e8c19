package com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription

import kotlinx.coroutines.flow.update
import unnamed.ag7
import unnamed.b66
import unnamed.de4
import unnamed.i46
import unnamed.k97
import unnamed.m97
import unnamed.nl8
import unnamed.ya7
import unnamed.zi0

class ManageSubscriptionViewModel(
    private val subscriptionManager: ag7
) : nl8() {
    private val mutableState = m97.a(de4())
    val state: k97<de4> = mutableState

    init {
        // A missing subscription id is passed as an empty string instead of skipping the status
        // lookup.
        subscriptionManager.U(getSubscriptionId() ?: "") { isActive: Boolean? ->
            // An unknown state (null) leaves the status unset
            val status = when (isActive) {
                true -> ya7.ACTIVE
                false -> ya7.CANCEL
                null -> null
            }
            mutableState.update { currentState ->
                currentState.copy(subscriptionStatus = status)
            }
        }

        val subscriptionIconRes = if (getSubscriptionId() == zi0.k()) i46.b else i46.B
        // Ids other than the three known ones get text resource 0.
        val subscriptionTextRes = when (getSubscriptionId()) {
            zi0.m() -> b66.c0
            zi0.l(), zi0.k() -> b66.j1
            else -> 0
        }

        // Only icon and text are copied in, so a status already set by the callback is kept.
        mutableState.update { currentState ->
            currentState.copy(
                subscriptionIconRes = subscriptionIconRes,
                subscriptionTextRes = subscriptionTextRes
            )
        }
    }

    fun getSubscriptionId(): String? {
        return subscriptionManager.R()?.d()
    }

    fun isSamePackage(packageName: String, tunerPackageName: String): Boolean {
        return packageName == tunerPackageName
    }
}
