package unnamed

object InterstitialFactory {

    fun createInterstitial(
        adMediator: AdMediator,
        interstitialDataRepository: InterstitialRepository,
    ): InterstitialController {
        // The provider is taken from adMediator once, when the controller is built.
        return InterstitialControllerImpl(
            adProvider = adMediator.adProvider(),
            interstitialDataRepository = interstitialDataRepository,
        )
    }

    fun createAdPolicy(
        shouldLoadInterstitialUseCase: ShouldLoadInterstitialUseCase,
        shouldShowInterstitialUseCase: InterstitialFrequencyGate,
    ): AppStrategy {
        return InterstitialAdPolicy(
            shouldLoadInterstitialUseCase = shouldLoadInterstitialUseCase,
            shouldShowInterstitialUseCase = shouldShowInterstitialUseCase
        )
    }

    fun createFrequencyGate(
        interstitialDataRepository: InterstitialRepository,
        subscriptionManager: SubscriptionManager,
    ): InterstitialFrequencyGate {
        // Every gate gets the shared InterstitialPolicy object. Only the repository and
        // subscription manager differ per call.
        return InterstitialFrequencyGate(
            interstitialDataRepository = interstitialDataRepository,
            subscriptionManager = subscriptionManager,
            policy = InterstitialPolicy
        )
    }
}
