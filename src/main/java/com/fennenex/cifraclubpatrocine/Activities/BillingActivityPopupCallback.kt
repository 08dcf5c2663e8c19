/*
 * Reports the closed purchase flow and finishes the billing activity once the popup succeeds; a
 * failed result leaves the activity open.
 */
package com.fennenex.cifraclubpatrocine.Activities

import unnamed.PopupCallback
import unnamed.SubscriptionManager2

class BillingActivityPopupCallback(private val activity: BillingActivity) : PopupCallback {

    override fun onResult(success: Boolean) {
        if (success) {
            SubscriptionManager2.remoteConfigFetcher.onPurchaseFlowClosed()
            activity.finish()
        }
    }
}
