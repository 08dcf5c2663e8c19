package unnamed

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The paywall's view of the user's subscription. */
@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val subscriptionManager: SubscriptionManager
) : ViewModel() {

    /** A user who is already registered has nothing to buy. */
    fun canPurchase() = !subscriptionManager.isRegistered()

    /** Checks the account's subscription again, as every start does. */
    fun refresh() = subscriptionManager.validate()
}
