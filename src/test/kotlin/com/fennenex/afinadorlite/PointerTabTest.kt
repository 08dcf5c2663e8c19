/*
 * Checks the pointer tab against tones fed to Robolectric's microphone through Microphone,
 * starting each time from a full app start through AppStarter. Each test runs freshProcess and
 * installs Microphone first, then uninstalls it afterwards. hear plays one frequency and reads
 * back what the tab shows. shown turns the note name's text colour into a word by comparing it
 * with the four tuning colours. Settings changes go through the settings tab's dialogs and are
 * checked by returning to the pointer tab and hearing a tone again.
 */
package com.fennenex.afinadorlite

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.afinadorlite.customViews.NoiseFilterDiagramView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.HomeType
import unnamed.SettingsStore

/** The pointer tab from the app's start, hearing what Robolectric's microphone is fed. */
@RunWith(AndroidJUnit4::class)
class PointerTabTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // Resets the process-wide singletons before this test's app starts.
        freshProcess()
        Microphone.install()
    }

    @After
    fun tearDown() = Microphone.uninstall()

    /** The note, octave and frequency the tab shows, and what the note's colour tells. */
    private fun shown(main: MainActivity): List<String> {
        // requireView throws if the fragment has no view, so the pointer tab must already be
        // created.
        val tab = main.navController.pointerFragment().requireView()
        val name = tab.findViewById<TextView>(R.id.chord_name)
        // The colour is matched by value against each resource colour. Any colour not in the map
        // reads as none.
        val colour = mapOf(R.color.tuning_tuneful to "in tune", R.color.tuning_loosen to "sharp",
            R.color.tuning_tighten to "flat", R.color.tuning_base_gray to "idle")
            .entries.firstOrNull { ContextCompat.getColor(main, it.key) == name.currentTextColor }?.value ?: "none"
        // The order is note, octave, frequency, then colour word. The tests index into it, with 2
        // for the frequency and 3 for the colour.
        return listOf(name.text, tab.findViewById<TextView>(R.id.chord_reference).text,
            tab.findViewById<TextView>(R.id.frequency).text, colour).map { it.toString() }
    }

    private fun hear(main: MainActivity, hz: Double): List<String> {
        Microphone.play(hz)
        // Each reading is printed, so a failing test's output shows what every tone produced.
        return shown(main).also { println("$hz Hz -> $it") }
    }

    private fun startGranted(): MainActivity {
        // The microphone permission is granted before the start. The denied test instead answers
        // the app's request itself.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return AppStarter.startToMain()
    }

    @Test
    fun a440SineShowsAInTune() {
        val main = startGranted()
        // 440 Hz is the default reference A4, so it reads as A, octave 4, its exact frequency and
        // in tune.
        assertEquals(listOf("A", "4", "440.0 Hz", "in tune"), hear(main, 440.0))
    }

    @Test
    fun turningThePhoneWhileItRecordsReportsNoError() {
        val main = startGranted()
        hear(main, 440.0)
        // Logs are cleared after the first reading, so only errors from the recreate onward count.
        ShadowLog.clear()
        // The old screen's stop ends the recording while a read is under way.
        main.recreate()
        AppStarter.idle()
        Microphone.play(440.0)
        // The assert compares the list of error messages, so a failure prints each one.
        assertEquals(listOf<String>(), ShadowLog.getLogsForTag("ErrorReporter").filter { it.type == Log.ERROR }.map { it.msg })
    }

    @Test
    fun sharpToneAndAQuietRoom() {
        val main = startGranted()
        // A quiet room before any tone: no frequency and no tuning colour.
        assertEquals("", hear(main, 0.0)[2])
        // 448 Hz is above the 440 reference, so A4 reads sharp. The frequency is left out of this
        // check.
        assertEquals(listOf("A", "4", "sharp"), hear(main, 448.0).let { listOf(it[0], it[1], it[3]) })
        // Silence after a tone: the last reading greys three seconds later.
        hear(main, 0.0)
        // Two idles of two seconds each pass the three-second delay before the colour turns grey.
        AppStarter.idle(); AppStarter.idle()
        assertEquals("idle", shown(main)[3])
    }

    @Test
    fun deniedMicrophoneShowsTheAppsMessageAndNothingRecords() {
        val main = AppStarter.startToMain()
        // The app's own permission request is answered as denied, using the request code and
        // permissions the app asked for.
        val request = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        AppStarter.idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("PERMISSION_DIALOG") as DialogFragment
        assertTrue(AppStarter.texts(dialog.dialog!!.window!!.decorView).contains(main.getString(R.string.permission_denied_message)))
        // The tone is set without play and the thread sleeps, so a running recorder would have
        // time to read. Zero reads shows that none ran.
        Microphone.tone = 440.0
        Thread.sleep(600)
        assertEquals(0, Microphone.reads.get())
        assertEquals(0.0, main.navController.pointerFragment().frequency, 0.0)
    }

    @Test
    fun referencePitchAndAccuracySetInSettingsReachThePointerTab() {
        val main = startGranted()
        // The settings rows are locked for a free user, so the test subscribes before opening
        // them.
        subscribe()
        val a4 = openRow(main, R.id.frequency_button, "FrequencyDialogFragment")
        // Eight taps of minus lower the reference from 440 to 432 Hz, one hertz per tap.
        repeat(8) { a4.findViewById<View>(R.id.frequency_minus).performClick() }
        a4.findViewById<View>(R.id.apply_btn).performClick()
        AppStarter.selectTab(main, HomeType.POINTER)
        // With A4 set to 432, a 432 Hz tone is in tune and 440 now reads sharp.
        assertEquals(listOf("A", "432.0 Hz", "in tune"), hear(main, 432.0).let { listOf(it[0], it[2], it[3]) })
        assertEquals("sharp", hear(main, 440.0)[3])
        // About 6 % of the way to the half semitone: in tune at the default accuracy, not at the extreme one.
        assertEquals("in tune", hear(main, 432.8)[3])
        val accuracy = openRow(main, R.id.precision_button, "PrecisionDialogFragment")
        // Extreme accuracy narrows the in-tune band, so the same 432.8 Hz tone now reads sharp.
        accuracy.findViewById<RadioGroup>(R.id.precision_group).check(R.id.precision_extreme)
        accuracy.findViewById<View>(R.id.apply_btn).performClick()
        AppStarter.selectTab(main, HomeType.POINTER)
        assertEquals("sharp", hear(main, 432.8)[3])
    }

    /** A finger's [action] at height [y] on the noise filter's diagram. */
    private fun touch(diagram: View, action: Int, y: Float) =
        diagram.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, diagram.width / 2f, y, 0))

    @Test
    fun aNoiseLevelDraggedInItsDialogHidesAToneTheDefaultFilterShows() {
        val main = startGranted()
        subscribe()
        var dialog = openRow(main, R.id.sensibility_button, "NoiseFilterDialogFragment")
        var diagram = dialog.findViewById<NoiseFilterDiagramView>(R.id.noise_filter_diagram)
        // The open dialog plots what the microphone hears (a sine of 12000).
        Microphone.play(440.0)
        // The diagram's buffer holds the heard samples, so a value above 11000 shows the tone
        // reached the plot.
        assertTrue(diagram.buffer.any { it > 11000 })
        // A drag from the selector's current height to just inside the graph's top edge sets a
        // custom level, which must switch the dialog to the personalized option.
        touch(diagram, MotionEvent.ACTION_DOWN, diagram.selectorY)
        touch(diagram, MotionEvent.ACTION_MOVE, diagram.graphTop + 1)
        touch(diagram, MotionEvent.ACTION_UP, diagram.graphTop + 1)
        assertTrue(dialog.findViewById<RadioButton>(R.id.noise_filter_personalized).isChecked)
        dialog.findViewById<View>(R.id.apply_btn).performClick()
        AppStarter.idle()
        // The saved level is kept so the reopened dialog can be checked against it.
        val level = SettingsStore.instance.settingsPref.personalizedLevel
        AppStarter.selectTab(main, HomeType.POINTER)
        // At the dragged level the same 440 Hz tone is filtered out, and no frequency is shown.
        assertEquals("", hear(main, 440.0)[2])

        dialog = openRow(main, R.id.sensibility_button, "NoiseFilterDialogFragment")
        diagram = dialog.findViewById(R.id.noise_filter_diagram)
        // The reopened diagram's selector starts at the level that was saved.
        assertEquals(level, diagram.selectorValue, 0.001f)
        dialog.findViewById<RadioGroup>(R.id.noise_filter_group).check(R.id.noise_filter_default)
        dialog.findViewById<View>(R.id.apply_btn).performClick()
        AppStarter.idle()
        AppStarter.selectTab(main, HomeType.POINTER)
        // With the default filter applied again, the tone shows its frequency.
        assertEquals("440.0 Hz", hear(main, 440.0)[2])
    }
}
