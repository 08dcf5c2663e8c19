/*
 * Builds the manage-subscription screen state from the subscription that SubscriptionManager
 * currently reports. Init asks for the purchase of the current product id through a callback and
 * then derives icon and logo resources from that id. Both writes use update with copy on the same
 * MutableStateFlow, so each keeps the other's fields whatever order the callback runs in.
 */
package com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription

import androidx.lifecycle.ViewModel
import com.fennenex.afinadorlite.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import unnamed.SubscriptionManager
import unnamed.SubscriptionManager2
import unnamed.SubscriptionStatus

@HiltViewModel
class ManageSubscriptionViewModel @Inject constructor(
    private val subscriptionManager: SubscriptionManager
) : ViewModel() {
    private val mutableState = MutableStateFlow(ManageSubscriptionState())
    val state: StateFlow<ManageSubscriptionState> = mutableState

    init {
        // With no current subscription, an empty id is passed rather than skipping the check.
        subscriptionManager.checkPurchased(getSubscriptionId() ?: "") { purchaseToken: String? ->
            val isActive: Boolean? = purchaseToken?.let { true }
            // A purchase found on Play is active; none found is an unknown state (null), which leaves
            // the status unset
            val status = when (isActive) {
                true -> SubscriptionStatus.ACTIVE
                false -> SubscriptionStatus.CANCEL
                null -> null
            }
            mutableState.update { currentState ->
                currentState.copy(subscriptionStatus = status)
            }
        }

        // Only yearlyId gets the annual icon; monthlyId, academyYearlyId and a null id all get the
        // generic one.
        val subscriptionIconRes = if (getSubscriptionId() == SubscriptionManager2.yearlyId) R.drawable.ic_subscription_annual else R.drawable.ic_subscription
        val subscriptionTextRes = when (getSubscriptionId()) {
            SubscriptionManager2.academyYearlyId -> R.drawable.logo_academy
            SubscriptionManager2.monthlyId, SubscriptionManager2.yearlyId -> R.drawable.logo_pro
            else -> 0
        }

        mutableState.update { currentState ->
            currentState.copy(
                subscriptionIconRes = subscriptionIconRes,
                subscriptionTextRes = subscriptionTextRes
            )
        }
    }

    /**
     * Each call queries subscriptionManager again; init calls this three times.
     */
    fun getSubscriptionId(): String? {
        return subscriptionManager.getSubscription()?.productId
    }

    fun isSamePackage(packageName: String, tunerPackageName: String): Boolean {
        return packageName == tunerPackageName
    }
}
