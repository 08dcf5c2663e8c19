package unnamed

/** Which edition runs: pro while the user's subscription is known to be active. */
object AppEdition {
    fun isPro() = InterstitialPolicy.isSubscribed()
}
