/*
 * Runs the string-by-string tab with Microphone's generated samples and recording permission
 * granted. A test chooses an instrument through its dialog, taps a string so its reference tone
 * plays, then feeds a pitch and reads the central message. The order choose, tap, hear matters:
 * hear only means something once a tapped string gives the tuner a target. One test checks that a
 * locked tuning opens the paywall until subscribe runs and then persists. Another checks that the
 * reference pitch set in the settings tab moves what reads as in tune.
 */
package com.fennenex.afinadorlite

import android.Manifest
import android.app.Application
import android.media.SoundPool
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.afinadorlite.customViews.StringEntityView
import com.fennenex.cifraclubpatrocine.Activities.BannerPatrocineInterstitial
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import unnamed.FeatureFlag
import unnamed.HomeType
import unnamed.InstrumentConfigDialogFragment
import unnamed.InstrumentTuning
import unnamed.ToneGenerator
import unnamed.TunerState

/** The string-by-string tab from the app's start: choosing the instrument, tuning a string, its tone. */
@RunWith(AndroidJUnit4::class)
class StringTabTest {
    @Before
    fun setUp() {
        // Microphone is installed and the permission granted before any test starts the main
        // activity, so the tuner's recorder reads the generated samples from its first read.
        freshProcess()
        Microphone.install()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = Microphone.uninstall()

    private fun tab(main: MainActivity): View = main.navController.stringByStringFragment().requireView()

    /**
     * Only visible string views count, so the list follows the chosen instrument: four entries for
     * the bass, six for the guitars, whatever the row's child count.
     */
    private fun strings(main: MainActivity): List<StringEntityView> {
        val row = tab(main).findViewById<LinearLayout>(R.id.stringsViewsRow)
        return (0 until row.childCount).map { row.getChildAt(it) as StringEntityView }.filter { it.visibility == View.VISIBLE }
    }

    /** Opens the instrument dialog from the tab and taps the row of [tuning]. */
    private fun choose(main: MainActivity, tuning: InstrumentTuning) {
        tab(main).findViewById<View>(R.id.instrument).performClick()
        AppStarter.idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("InstrumentAndTuning") as InstrumentConfigDialogFragment
        // first throws when no adapter row holds the tuning, so a tuning absent from the dialog
        // fails here rather than later.
        val row = (0 until dialog.adapter.count).first { dialog.adapter.getItem(it).tuning == tuning }
        dialog.adapter.getView(row, null, LinearLayout(main)).performClick()
        AppStarter.idle()
        // The dialog is closed explicitly after the row tap and the looper idled again, so labels
        // reads the tab after the choice has been applied.
        dialog.dismissAllowingStateLoss()
        AppStarter.idle()
    }

    /**
     * Reads a private field by reflection; the !! makes a null field fail the test at once.
     */
    private fun field(owner: Any, name: String): Any =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)!!

    /** Taps string [index] of the tab; its reference tone plays once Robolectric's SoundPool reports it loaded. */
    private fun tap(main: MainActivity, index: Int, tone: Int) {
        strings(main)[index].stringLayout.performClick()
        // The tone is checked in the SoundPool of the tab's ToneGenerator, reached through the
        // private soundPlayer and soundPool fields, so renaming either breaks these tests.
        val player = field(main.navController.stringByStringFragment().tunerController, "soundPlayer") as ToneGenerator
        val pool = shadowOf(field(player, "soundPool") as SoundPool)
        // The same raw resource id is reported loaded and then checked as played, so the tapped
        // string must map to that exact file, e.g. string 1 of the bass to bass_a1.
        pool.notifyResourceLoaded(tone, true)
        assertTrue(pool.wasResourcePlayed(tone))
        AppStarter.idle()
    }

    /**
     * Labels come from each visible string's note text in row order, e.g. E, A, D, G for the
     * four-string bass.
     */
    private fun labels(main: MainActivity) = strings(main).map { it.findViewById<TextView>(R.id.dropletNoteText).text.toString() }

    /** The central message's texts once [hz] has been heard. */
    private fun hear(main: MainActivity, hz: Double): List<String> {
        Microphone.play(hz, clockStill = true)
        // Every text under the central message is returned, so callers test whether the expected
        // state's string is among them rather than comparing whole lists.
        return AppStarter.texts(tab(main).findViewById(R.id.central_message)).also { println("$hz Hz -> $it") }
    }

    @Test
    fun bassStringTunedFromTheStart() {
        val main = AppStarter.startToMain()
        AppStarter.selectTab(main, HomeType.STRING_BY_STRING)
        choose(main, InstrumentTuning.FOUR_STRING_BASS)
        assertEquals(listOf("E", "A", "D", "G"), labels(main))
        tap(main, 0, R.raw.bass_e1)
        // After tapping string 0 the target is the bass's low E at 41.2 Hz, which reads in tune;
        // 43.0 Hz, about 1.8 Hz sharp, reads as loosen.
        assertTrue(main.getString(TunerState.TUNEFUL.messsage) in hear(main, 41.2))
        assertTrue(main.getString(TunerState.LOOSEN.messsage) in hear(main, 43.0))
        tap(main, 1, R.raw.bass_a1)
        // Tapping string 1 moves the target to A at 55 Hz.
        assertTrue(main.getString(TunerState.TUNEFUL.messsage) in hear(main, 55.0))
    }

    @Test
    fun dropDOpensThePaywallForAFreeUserAndOnceBoughtOutlivesARestart() {
        var main = AppStarter.startToMain()
        AppStarter.selectTab(main, HomeType.STRING_BY_STRING)
        choose(main, InstrumentTuning.GUITAR_DROP_D)
        // For a free user the labels stay those of standard tuning, with E as the lowest string,
        // because the choice leads to the paywall instead.
        assertEquals(listOf("E", "A", "D", "G", "B", "E"), labels(main))
        // Drains every activity started so far and requires exactly one to be the paywall, so no
        // launch or a second launch fails the test.
        val paywall = generateSequence { shadowOf(main).nextStartedActivity }
            .single { it.component?.className == BannerPatrocineInterstitial::class.java.name }
        // The paywall is told its purchase origin is the instrument-change feature flag's value.
        assertEquals(FeatureFlag.CHANGE_INSTRUMENT.firebaseValue, paywall.getStringExtra("patrocine_purchase_origin"))
        subscribe()
        choose(main, InstrumentTuning.GUITAR_DROP_D)
        // Once subscribed, the same choice applies and the lowest string drops from E to D.
        assertEquals(listOf("D", "A", "D", "G", "B", "E"), labels(main))
        // A newly started main activity still shows drop D, so the choice survives beyond the
        // first activity.
        main = AppStarter.startToMain()
        AppStarter.selectTab(main, HomeType.STRING_BY_STRING)
        assertEquals(listOf("D", "A", "D", "G", "B", "E"), labels(main))
    }

    /** Steps the reference pitch A4 by [clicks] hertz in its dialog from the settings tab. */
    private fun stepA4(main: MainActivity, clicks: Int) {
        val dialog = openRow(main, R.id.frequency_button, "FrequencyDialogFragment")
        // The sign of clicks picks the button and its magnitude the number of taps, e.g. -4 taps
        // minus four times.
        val button = if (clicks > 0) R.id.frequency_plus else R.id.frequency_minus
        repeat(Math.abs(clicks)) { dialog.findViewById<View>(button).performClick() }
        dialog.findViewById<View>(R.id.apply_btn).performClick()
        AppStarter.selectTab(main, HomeType.STRING_BY_STRING)
    }

    @Test
    fun aTappedStringFollowsAChangedReferencePitchAndRestoreDefaults() {
        val main = AppStarter.startToMain()
        subscribe()
        val inTune = main.getString(TunerState.TUNEFUL.messsage)
        // Two steps up put A4 at 442 Hz, so the guitar's A2 target becomes 110 × 442 / 440 = 110.5
        // Hz, which reads in tune.
        stepA4(main, 2)
        tap(main, 1, R.raw.guitar_a2)
        assertTrue(inTune in hear(main, 110.5))
        // Four steps down from 442 give 438 Hz, so the target is 110 × 438 / 440 = 109.5 Hz; the
        // string tapped earlier follows the new reference without being tapped again.
        stepA4(main, -4)
        assertTrue(inTune in hear(main, 109.5))
        // The restore row's apply button puts the defaults back, so after re-tapping string 1 the
        // A2 target is 110 Hz again.
        openRow(main, R.id.restore_button, "Restore Popup").findViewById<View>(R.id.apply_btn).performClick()
        AppStarter.selectTab(main, HomeType.STRING_BY_STRING)
        tap(main, 1, R.raw.guitar_a2)
        assertTrue(inTune in hear(main, 110.0))
    }
}
