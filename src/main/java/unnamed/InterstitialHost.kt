package unnamed

/** A screen that can show the app's interstitial ad when asked. */
interface InterstitialHost {
    fun showInterstitial()
}
