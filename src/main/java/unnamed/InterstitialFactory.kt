package unnamed

internal object InterstitialFactory {

    /**
     * Delegates directly to the mediator; nothing is cached here.
     */
    fun getInterstitial(adMediator: AdMediator): Interstitial {
        return adMediator.getInterstitial()
    }

    fun create(
        interstitial: Interstitial,
        appStrategy: InterstitialPresenter.AppStrategy,
        interstitialEvent: InterstitialController,
        adMediator: AdMediator
    ): InterstitialPresenter {
        // Returns a new presenter on every call.
        return InterstitialPresenter(interstitial, appStrategy, interstitialEvent, adMediator)
    }
}
