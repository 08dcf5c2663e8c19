package unnamed

/** Hears the user's subscription state change (see SubscriptionManager.addListener). */
interface SubscriptionListener {
    fun onSubscriptionChanged(subscribed: Boolean)
}
