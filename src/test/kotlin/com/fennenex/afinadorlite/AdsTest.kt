/*
 * Runs the app from a cold start into MainActivity under Robolectric and checks its ads for a free
 * user, for an ad network with no fill, and for a subscriber. AppStarter starts the app, idles it
 * and switches tabs, and the MobileAds.fill flag decides whether ads load. An interstitial is
 * found as a view tagged InterstitialAd.TAG under the decor view, and a banner as a shown,
 * non-empty banner_container. setUp calls freshProcess before each test, and fill is set back to
 * true in both setUp and tearDown.
 */
package com.fennenex.afinadorlite

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.cifraclubpatrocine.Activities.BannerPatrocineInterstitial
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.HomeType
import unnamed.StandInBilling
import unnamed.SubscriptionManager
import java.time.Duration

/** Ads from the app's start: the launch interstitial, the main banners and the tab-change interstitial. */
@RunWith(AndroidJUnit4::class)
class AdsTest {
    @Before
    fun setUp() {
        freshProcess()
        MobileAds.fill = true
    }

    @After
    fun tearDown() {
        MobileAds.fill = true
    }

    /**
     * Null while no interstitial overlay is attached to the window.
     */
    private fun overlay(main: MainActivity): ViewGroup? = main.window.decorView.findViewWithTag(InterstitialAd.TAG)

    /**
     * A banner counts as filled only when its container is shown and has at least one child.
     */
    private fun bannerFilled(main: MainActivity) =
        main.findViewById<View>(R.id.primaryBanner)!!.findViewById<ViewGroup>(R.id.banner_container)!!.let { it.isShown && it.childCount > 0 }

    /** Lets more than the policy's first interval pass, then changes the tab. */
    private fun laterChangeTab(main: MainActivity, tab: HomeType) {
        // Advances the main looper's clock by 61 s without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        AppStarter.selectTab(main, tab)
    }

    private fun start(): Pair<MainActivity, String> {
        val log = StringBuilder()
        // Kotlin evaluates the left operand of to first, so log.toString() captures every line
        // startToMain logged during the start.
        return AppStarter.startToMain { log.append(it).append('\n') } to log.toString()
    }

    @Test
    fun freeUserSeesTheLaunchInterstitialTheBannerAndATabInterstitialAsThePolicyAllows() {
        val (main, log) = start()
        // The launch interstitial appears in the start log as the lines "Afinador", "  Ad" and "
        // Close", in that order.
        assertTrue(log, log.contains("Afinador\n  Ad\n  Close"))
        assertTrue(bannerFilled(main))
        // On the first open the terms notice waits at the bottom of the main screen until agreed.
        val terms = main.supportFragmentManager.findFragmentByTag("ConsentFlow") as DialogFragment
        (terms.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the dismissal finish before checking that the notice's fragment is gone.
        AppStarter.idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("ConsentFlow"))
        // The launch interstitial was just shown: the first tab change waits for the interval.
        AppStarter.selectTab(main, HomeType.GAMES)
        assertNull(overlay(main))
        laterChangeTab(main, HomeType.HELP_AND_SETTINGS)
        val ad = overlay(main)
        assertNotNull(ad)
        (0 until ad!!.childCount).map { ad.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        // single() requires the overlay to hold exactly one Button, its close control.
        AppStarter.idle()
        assertNull(overlay(main))
        // Once the interstitial is closed, the tab asked for before it is current.
        assertEquals(HomeType.HELP_AND_SETTINGS.tag, main.navController.currentTag())
    }

    @Test
    fun anAdThatFailsToLoadLetsTheAppGoOn() {
        // With no fill the log has no Close line, no banner is filled and no tab interstitial
        // appears, yet the GAMES tab is still shown.
        MobileAds.fill = false
        val (main, log) = start()
        assertFalse(log, log.contains("Close"))
        assertFalse(bannerFilled(main))
        laterChangeTab(main, HomeType.GAMES)
        assertNull(overlay(main))
        assertTrue(main.supportFragmentManager.findFragmentByTag(HomeType.GAMES.tag)!!.isVisible)
    }

    /** Subscribed through the settings tab's Pro button, with the stand-in store approving. Offline,
     *  the next start keeps the cached subscription: no ad at all. Online, its unverifiable receipt
     *  is dropped and the ads and locks come back. */
    @Test
    fun subscriberSeesNoAdsUntilTheNextStartOnlineDropsTheSubscription() {
        val main = start().first
        AppStarter.selectTab(main, HomeType.HELP_AND_SETTINGS)
        main.findViewById<View>(R.id.pro_button)!!.performClick()
        // The Pro button only records an intent under Robolectric, so the paywall activity is
        // built from that intent by hand.
        val paywall = Robolectric.buildActivity(BannerPatrocineInterstitial::class.java, shadowOf(main).nextStartedActivity).setup()
        StandInBilling.approveNextPurchase()
        subscribe(paywall.get())
        paywall.pause().stop()
        assertTrue(SubscriptionManager.getInstance().isRegistered)
        assertFalse(bannerFilled(main))
        laterChangeTab(main, HomeType.GAMES)
        assertNull(overlay(main))

        val connectivity = shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Keeps the current network info so the online start later can restore it; setting null
        // makes the next start see no active network.
        val network = (main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val (offline, log) = start()
        assertFalse(log, log.contains("Close"))
        assertTrue(SubscriptionManager.getInstance().isRegistered)
        assertFalse(bannerFilled(offline))

        connectivity.setActiveNetworkInfo(network)
        val online = start().first
        // Polls until the subscription is no longer registered before checking that the banner and
        // the locks are back.
        waitUntilFree()
        AppStarter.selectTab(online, HomeType.HELP_AND_SETTINGS)
        assertTrue(bannerFilled(online))
        assertTrue(online.findViewById<View>(R.id.sensibility_button)!!.findViewById<View>(R.id.lock_icon)!!.isShown)
    }

    /**
     * Passes unnamed.waitUntil a condition that holds once SubscriptionManager no longer reports a
     * registered subscription.
     */
    private fun waitUntilFree() = unnamed.waitUntil { !SubscriptionManager.getInstance().isRegistered }
}
