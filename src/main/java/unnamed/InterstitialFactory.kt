/*
 * Builds the interstitial ad objects from their dependencies. A frequency gate feeds the ad
 * policy, a controller wraps the mediator's ad provider and the repository, and a manager combines
 * an interstitial, policy, controller and mediator. Callers therefore build the gate before the
 * policy, and the controller before the manager.
 */
package unnamed

import unnamed.InterstitialManager.AppStrategy

object InterstitialFactory {

    fun getInterstitial(adMediator: AdMediator): Interstitial {
        return adMediator.getInterstitial()
    }

    fun create(
        interstitial: Interstitial,
        appStrategy: AppStrategy,
        interstitialEvent: InterstitialController,
        adMediator: AdMediator
    ): InterstitialManager {
        return InterstitialManager(interstitial, appStrategy, interstitialEvent, adMediator)
    }

    fun createInterstitial(
        adMediator: AdMediator,
        interstitialDataRepository: InterstitialRepository,
    ): InterstitialController {
        return InterstitialControllerImpl(
            adProvider = adMediator.adProvider(),
            interstitialDataRepository = interstitialDataRepository,
        )
    }

    /**
     * The gate is passed as shouldShowInterstitialUseCase, so it decides showing while the other
     * use case decides loading.
     */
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
        // The preferences manager is fixed to the InterstitialPolicy object rather than taken as a
        // parameter.
        return InterstitialFrequencyGate(
            interstitialDataRepository = interstitialDataRepository,
            subscriptionManager = subscriptionManager,
            sharedPreferencesManager = InterstitialPolicy
        )
    }
}
