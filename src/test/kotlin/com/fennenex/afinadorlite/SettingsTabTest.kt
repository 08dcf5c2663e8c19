/*
 * Runs the settings tab from a full app start, for a free user who buys on the paywall and then
 * changes each row. freshProcess resets state that the test process keeps between tests: the test
 * store, the subscription listeners, the interstitial policy's subscribed flag, the two database
 * singletons and the Analytics2 listeners. subscribe taps Subscribe on a paywall and runs the
 * billing activity it starts until that activity finishes or the subscription registers. Whether
 * the purchase succeeds is set beforehand through StandInBilling. The paywall's controller is kept
 * in a field so that closePaywall can pause and stop it.
 */
package com.fennenex.afinadorlite

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.cifraclubpatrocine.Activities.BannerPatrocineInterstitial
import com.fennenex.cifraclubpatrocine.Activities.BillingActivity
import com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription.ManageSubscriptionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.HomeType
import unnamed.Analytics2
import unnamed.BaseViewModel2
import unnamed.DatabaseManager
import unnamed.GameDatabaseHelper
import unnamed.InterstitialPolicy
import unnamed.SettingsStore
import unnamed.StandInBilling
import unnamed.SubscriptionManager
import unnamed.SwitchState
import unnamed.ThemeMode
import unnamed.ThresholdValueType
import unnamed.click
import unnamed.texts
import unnamed.waitUntil

/** What a new process starts with: a store where nothing is bought, and no subscription or tuner
 *  listener, policy state or open database left by an earlier test's app (this test's app opens its own). */
internal fun freshProcess() {
    StandInBilling.reset()
    SubscriptionManager.listeners.clear()
    InterstitialPolicy.setSubscribed(false)
    // Each database singleton's instance field is set to null by reflection, so this test's app
    // opens its own database instead of reusing the last test's.
    for (singleton in listOf(DatabaseManager::class.java, GameDatabaseHelper::class.java))
        singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    (Analytics2::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(Analytics2) as MutableList<*>).clear()
}

/** Taps the paywall's first Subscribe and runs the billing screen it starts until it ends. */
internal fun subscribe(paywall: BannerPatrocineInterstitial) {
    click(paywall, "Subscribe")
    // The billing activity is built from the intent the paywall queued, and nextStartedActivity
    // consumes that intent.
    val billing = Robolectric.buildActivity(BillingActivity::class.java, shadowOf(paywall).nextStartedActivity).setup().get()
    // The wait ends either when billing finishes, as on the declined first attempt below, or once
    // the subscription registers.
    waitUntil { billing.isFinishing || SubscriptionManager.getInstance().isRegistered }
    AppStarter.idle()
}

/** The settings tab's rows, from the app's start, for a free user and for one who subscribes there. */
@RunWith(AndroidJUnit4::class)
class SettingsTabTest {
    /**
     * Kept so closePaywall can pause and stop it after the test. It stays null when a test opens
     * no paywall.
     */
    private var paywall: ActivityController<BannerPatrocineInterstitial>? = null

    @Before
    fun setUp() = freshProcess()

    @After
    fun closePaywall() {
        paywall?.pause()?.stop()
    }

    private fun settingsTab(): MainActivity = AppStarter.startToMain().also { AppStarter.selectTab(it, HomeType.HELP_AND_SETTINGS) }

    private fun subtitle(main: MainActivity, row: Int) =
        main.findViewById<View>(row).findViewById<TextView>(R.id.subtitle).text.toString()

    /**
     * isShown is true only if the lock icon and every one of its parents are visible.
     */
    private fun locked(main: MainActivity, row: Int) = main.findViewById<View>(row).findViewById<View>(R.id.lock_icon).isShown

    /**
     * Returns null when no fragment with this tag has been added.
     */
    private fun dialog(main: MainActivity, tag: String) =
        (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog

    /** Taps a row and runs what it opens in the main looper. */
    private fun tap(main: MainActivity, row: Int) {
        main.findViewById<View>(row).performClick()
        AppStarter.idle()
    }

    /** A free user's tap on a locked row opens the paywall; buying there (approved by the test) unlocks the rows. */
    private fun subscribeFromLockedRow(main: MainActivity) {
        for (row in listOf(R.id.theme_button, R.id.sensibility_button, R.id.precision_button, R.id.frequency_button))
            assertTrue(locked(main, row))
        tap(main, R.id.sensibility_button)
        // A locked row opens no dialog. The test checks this, then reads the paywall intent that
        // the row queued.
        assertNull(dialog(main, "NoiseFilterDialogFragment"))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(BannerPatrocineInterstitial::class.java.name, intent.component!!.className)
        paywall = Robolectric.buildActivity(BannerPatrocineInterstitial::class.java, intent).setup()
        val shown = paywall!!.get()
        // The price text can appear after setup, so the test waits for it before checking the plan
        // names.
        waitUntil { "R$ 9.90 billed yearly" in texts(shown) }
        assertTrue(texts(shown).containsAll(listOf("Pro", "Academy")))

        // Without an approved purchase, the first attempt leaves the user free and the row locked.
        subscribe(shown)
        assertFalse(SubscriptionManager.getInstance().isRegistered)
        assertTrue(locked(main, R.id.sensibility_button))

        // Only the next purchase is approved, so the second attempt registers the subscription and
        // unlocks all four rows.
        StandInBilling.approveNextPurchase()
        subscribe(shown)
        assertTrue(SubscriptionManager.getInstance().isRegistered)
        for (row in listOf(R.id.theme_button, R.id.sensibility_button, R.id.precision_button, R.id.frequency_button))
            assertFalse(locked(main, row))
        // Once subscribed, the pro button is hidden and the banner is gone.
        assertFalse(main.findViewById<View>(R.id.pro_button).isShown)
        assertEquals(View.GONE, main.findViewById<View>(R.id.primaryBanner).visibility)
    }

    @Test
    fun aClosedMainScreenNoLongerFollowsTheSubscription() {
        AppStarter.startToMain()
        // A second main screen is built only to get its view model. It is then destroyed before
        // the purchase.
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).setup()
        val model = ViewModelProvider(screen.get())[BaseViewModel2::class.java]
        screen.pause().stop().destroy()
        subscribe()
        AppStarter.idle()
        // The destroyed screen's model still says logged out, which shows that it no longer
        // receives subscription changes.
        assertEquals(false, model.loggedIn.value)
    }

    @Test
    fun freeUserBuysFromALockedRowAndTheRowsThenSaveWhatTheyShow() {
        val main = settingsTab()
        assertTrue(main.findViewById<View>(R.id.primaryBanner).isShown)
        subscribeFromLockedRow(main)

        tap(main, R.id.sensibility_button)
        dialog(main, "NoiseFilterDialogFragment")!!.apply {
            findViewById<RadioGroup>(R.id.noise_filter_group).check(R.id.noise_filter_none)
            findViewById<View>(R.id.apply_btn).performClick()
        }
        AppStarter.idle()
        assertEquals("None", subtitle(main, R.id.sensibility_button))

        tap(main, R.id.frequency_button)
        dialog(main, "FrequencyDialogFragment")!!.apply {
            // Eight taps of minus take the reference from 440 to 432 Hz, as the subtitle then
            // shows.
            repeat(8) { findViewById<View>(R.id.frequency_minus).performClick() }
            findViewById<View>(R.id.apply_btn).performClick()
        }
        AppStarter.idle()
        assertEquals("432.0 Hz", subtitle(main, R.id.frequency_button))
        tap(main, R.id.restore_button)
        // Confirming Restore puts the reference back to 440 Hz, both in the row and in the stored
        // preference.
        dialog(main, "Restore Popup")!!.findViewById<View>(R.id.apply_btn).performClick()
        AppStarter.idle()
        assertEquals("440.0 Hz", subtitle(main, R.id.frequency_button))
        assertEquals(440f, SettingsStore.instance.instrumentPref.value.frequency)

        // The subtitle is read before the tap so that the change from On to Off can be checked.
        // The tap writes OFF to displayPref.
        val sound = subtitle(main, R.id.sound_button)
        tap(main, R.id.sound_button)
        assertEquals(SwitchState.OFF, SettingsStore.instance.displayPref.value)
        assertEquals("Off", subtitle(main, R.id.sound_button))
        assertEquals("On", sound)

        // The logo is tapped before the debug row, which then opens the Debug Mode dialog. The
        // dialog is closed again afterwards.
        tap(main, R.id.logo)
        tap(main, R.id.debug_mode)
        assertTrue(dialog(main, "Debug Mode")!!.isShowing)
        dialog(main, "Debug Mode")!!.dismiss()

        tap(main, R.id.subscription_button)
        assertEquals(ManageSubscriptionActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The theme row restarts the app in the other theme. Offline, the next start's validation
        // keeps the cached subscription, and the rows show what was saved.
        val theme = SettingsStore.instance.temperamentPref.value
        // The noise filter is set to None just before the restart, so the restarted screen must
        // show the saved value.
        tap(main, R.id.sensibility_button)
        dialog(main, "NoiseFilterDialogFragment")!!.apply {
            findViewById<RadioGroup>(R.id.noise_filter_group).check(R.id.noise_filter_none)
            findViewById<View>(R.id.apply_btn).performClick()
        }
        tap(main, R.id.theme_button)
        // The theme tap finishes this screen and queues its restart, which is built below.
        assertTrue(main.isFinishing)
        // With no active network, the restarted screen's subscription validation runs offline.
        shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val restarted = Robolectric.buildActivity(MainActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppStarter.idle()
        // toggle gives the other theme, and the restarted screen must be using it.
        assertEquals(theme.toggle(), restarted.currentTheme)
        AppStarter.selectTab(restarted, HomeType.HELP_AND_SETTINGS)
        // The rows stay locked until the cached subscription registers again, so the checks below
        // wait for it.
        waitUntil { SubscriptionManager.getInstance().isRegistered }
        assertEquals(ThresholdValueType.NONE, SettingsStore.instance.settingsPref.value)
        assertEquals("None", subtitle(restarted, R.id.sensibility_button))
        assertEquals(restarted.getString(theme.toggle().nameRes), subtitle(restarted, R.id.theme_button))
    }
}
