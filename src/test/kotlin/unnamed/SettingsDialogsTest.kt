/*
 * Drives the settings dialogs on a FragmentActivity, then checks both what SettingsStore holds and
 * what TuningCalculator.findClosestNote returns. Each test begins from reset settings. open()
 * shows a dialog and makes it live so its views can be clicked; each dialog saves only when
 * apply_btn is clicked.
 */
package unnamed

import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.fennenex.afinadorlite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The settings dialogs save into the store, and the tuner's note math follows what they save. */
@RunWith(RobolectricTestRunner::class)
class SettingsDialogsTest {
    private lateinit var activity: FragmentActivity
    private lateinit var store: SettingsStore

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        store = SettingsStore(activity)
        // Resetting here means every test starts at the defaults, for example A4 at 440.
        store.resetSettings(true)
    }

    private fun open(dialog: DialogFragment): android.app.Dialog {
        dialog.show(activity.supportFragmentManager, null)
        // show() only queues a fragment transaction. Running it, then idling the main looper,
        // creates the Dialog, so dialog!! below does not throw.
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        return dialog.dialog!!
    }

    private fun setA4To432() {
        val dialog = open(FrequencyDialogFragment.newInstance())
        // Eight presses take A4 from 440 to 432, the value the first test asserts, so each press
        // here is 1 Hz.
        repeat(8) { dialog.findViewById<android.view.View>(R.id.frequency_minus).performClick() }
        dialog.findViewById<android.view.View>(R.id.apply_btn).performClick()
    }

    @Test
    fun a4SetTo432InItsDialogMakes432AnInTuneA() {
        setA4To432()
        assertEquals(432f, store.instrumentPref.value.frequency)
        // With A4 at 432, a 432 Hz input is an exact A, and 440 Hz now reads sharp.
        val reading = TuningCalculator.findClosestNote(432.0)
        assertEquals(NoteName.A, reading.note)
        assertEquals(0.0, reading.cents, 0.0)
        assert(TuningCalculator.findClosestNote(440.0).cents > 0) { "440 Hz reads sharp" }
    }

    @Test
    fun restoreDefaultsBringsA4BackTo440() {
        setA4To432()
        // Called after A4 was changed through the dialog, so this shows the reset restores the
        // saved frequency too.
        store.resetSettings(true)
        assertEquals(440f, store.instrumentPref.value.frequency)
        assertEquals(0.0, TuningCalculator.findClosestNote(440.0).cents, 0.0)
    }

    @Test
    fun extremeAccuracyNarrowsTheInTuneBand() {
        // About 0.07 of the way to the half semitone above A4: in tune at the default accuracy.
        val slightlySharp = 440.0 + 0.07 * (440.0 * TuningCalculator.semitoneRatio - 440.0) / 2
        // At the default accuracy this offset still snaps to 0 cents.
        assertEquals(0.0, TuningCalculator.findClosestNote(slightlySharp).cents, 0.0)
        val dialog = open(PrecisionDialogFragment.newInstance())
        dialog.findViewById<RadioGroup>(R.id.precision_group).check(R.id.precision_extreme)
        dialog.findViewById<android.view.View>(R.id.apply_btn).performClick()
        // The chosen precision is read back from themePref.
        assertEquals(Precision.EXTREME, store.themePref.value)
        // The same frequency now gives non-zero cents, so the EXTREME precision narrowed the band.
        assertNotEquals(0.0, TuningCalculator.findClosestNote(slightlySharp).cents, 0.0)
    }

    @Test
    fun noiseFilterChoiceIsSavedAndReadBackAfterRestart() {
        val dialog = open(NoiseFilterDialogFragment())
        dialog.findViewById<RadioGroup>(R.id.noise_filter_group).check(R.id.noise_filter_none)
        dialog.findViewById<android.view.View>(R.id.apply_btn).performClick()
        // A new SettingsStore reads the choice back, so it was saved, not just held by the
        // instance the dialog used.
        assertEquals(ThresholdValueType.NONE, SettingsStore(activity).settingsPref.value)
    }
}
