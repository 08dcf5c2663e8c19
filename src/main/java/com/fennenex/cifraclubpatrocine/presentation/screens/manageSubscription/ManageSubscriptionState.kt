package com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription

import unnamed.SubscriptionStatus

/** What the manage-subscription screen shows: whether the plan renews, its icon and its logo. */
data class ManageSubscriptionState(
    val subscriptionStatus: SubscriptionStatus? = null,
    val subscriptionIconRes: Int = 0,
    val subscriptionTextRes: Int = 0
)
