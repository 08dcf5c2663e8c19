/*
 * Splash screen that picks a light or dark layout, then waits for ads consent initialisation.
 * After that it either shows a launch interstitial or pauses briefly before opening MainActivity.
 * For its whole lifetime it listens for subscription changes and mirrors the status into the
 * interstitial policy. On destroy it releases the interstitial manager, removes the listener and
 * cancels its coroutine scope.
 */
package com.fennenex.afinadorlite.activities

import android.content.Intent
import android.os.Bundle
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.activities.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdProvider
import unnamed.AdsConsentManager
import unnamed.DebugSettings
import unnamed.InterstitialManager
import unnamed.InterstitialPolicy
import unnamed.SubscriptionListener
import unnamed.SubscriptionManager

@AndroidEntryPoint(ThemeAwareActivity::class)
class SplashActivity : Hilt_SplashActivity(), SubscriptionListener {

    @Inject
    lateinit var subscriptionManager: SubscriptionManager
    @Inject
    lateinit var cifraClubAds: AdsConsentManager
    @Inject
    lateinit var interstitialManager: InterstitialManager

    private var interstitialShown = false
    /**
     * Uses the main dispatcher because the callback starts activities and shows ads; it is
     * cancelled in onDestroy, so a pending delay cannot open MainActivity after the splash is
     * gone.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemeForMode(R.style.MainAppTheme_Light, R.style.MainAppTheme_Dark)
        if (isLightTheme()) {
            setContentView(R.layout.splashscreen_light)
        } else {
            setContentView(R.layout.splashscreen_dark)
        }
        subscriptionManager.addListener(this)
        showInterstitial()
    }

    override fun onDestroy() {
        interstitialManager.releaseActivity(this)
        subscriptionManager.removeListener(this)
        scope.cancel()
        super.onDestroy()
    }

    private fun showInterstitial() {
        // The flag is set right after initialisation is requested, not when the callback runs, so
        // a second call on the same instance does nothing even while consent is still loading.
        if (interstitialShown.not()) {
            cifraClubAds.initialize(this) {
                scope.launch {
                    // A disabled policy or a registered user skips the ad; for example, when
                    // isRegistered returns true the splash waits 1000 ms and then navigates.
                    if (InterstitialPolicy.isInterstitialEnabled() && subscriptionManager.isRegistered().not()) {
                        // The launch ad unit id comes from the string resource that matches the
                        // manager's current provider.
                        val interstitialId = when (interstitialManager.adWrapper) {
                            AdProvider.ADMOB -> getString(R.string.admob_id_interstitial_launch)
                            AdProvider.ADMANAGER -> getString(R.string.admanager_id_interstitial_launch)
                        }
                        // On this path MainActivity is opened only from the onClosed callback, not
                        // after the call returns.
                        interstitialManager.show(
                            activity = this@SplashActivity,
                            adId = interstitialId,
                            plc = InterstitialPolicy.getInterstitialTimeout(),
                            onClosed = { navigateToMain() }
                        )
                    } else {
                        delay(1000L)
                        navigateToMain()
                    }
                }
            }
            interstitialShown = true
        }
    }

    private fun navigateToMain() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    override fun onSubscriptionChanged(subscribed: Boolean) {
        // isSubscribed is read before setSubscribed overwrites it, so DebugSettings is cleared
        // only when the status drops from subscribed to not subscribed.
        if (subscribed.not() && InterstitialPolicy.isSubscribed()) DebugSettings.clear()
        InterstitialPolicy.setSubscribed(subscribed)
    }

}
