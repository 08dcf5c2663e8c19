/*
 * Hilt providers for ad and subscription objects used across the app. Most are singletons, so the
 * consent manager and every interstitial manager share one AdMediator. The interstitial managers
 * also share one InterstitialRepository and one SubscriptionManager.
 */
package com.fennenex.afinadorlite.di

import android.content.Context
import com.fennenex.cifraclubpatrocine.Backend.API.PatrocineAPI
import com.fennenex.cifraclubpatrocine.Backend.API.SponsorRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import unnamed.AdMediator
import unnamed.AdsConsentManager
import unnamed.InterstitialFactory
import unnamed.InterstitialManager
import unnamed.InterstitialRepository
import unnamed.ShouldLoadInterstitialUseCase
import unnamed.SubscriptionManager

/** Subscriptions, consent and ads, one of each for the whole app. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The sponsor repository goes through PatrocineAPI.sponsorService, whose calls need
     * PatrocineAPI.init to have run first.
     */
    @Provides
    @Singleton
    fun subscriptionManager(@ApplicationContext context: Context): SubscriptionManager =
        SubscriptionManager(context, SponsorRepository(PatrocineAPI.sponsorService))

    @Provides
    @Singleton
    fun adMediator(): AdMediator = AdMediator()

    @Provides
    @Singleton
    fun adsConsentManager(@ApplicationContext context: Context, adMediator: AdMediator): AdsConsentManager =
        AdsConsentManager(context, adMediator)

    @Provides
    @Singleton
    fun interstitialRepository(): InterstitialRepository = InterstitialRepository()

    /**
     * Unscoped, so each injection builds a new manager. Its ad policy, frequency gate and
     * interstitial all draw on the same singleton mediator, repository and subscription manager,
     * so whatever the repository holds is seen by every manager.
     */
    @Provides
    fun interstitialManager(
        adMediator: AdMediator,
        repository: InterstitialRepository,
        subscriptionManager: SubscriptionManager
    ): InterstitialManager = InterstitialFactory.create(
        InterstitialFactory.getInterstitial(adMediator),
        InterstitialFactory.createAdPolicy(
            ShouldLoadInterstitialUseCase(subscriptionManager),
            InterstitialFactory.createFrequencyGate(repository, subscriptionManager)
        ),
        InterstitialFactory.createInterstitial(adMediator, repository),
        adMediator
    )
}
