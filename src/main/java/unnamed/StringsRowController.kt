/*
 * Builds and drives a horizontal row of string views for the selected instrument, tracking which
 * string is selected, its target frequency and the tuning feedback shown on it. initViews must run
 * before anything else: it measures the droplet bitmap, creates all twelve string views, hides
 * those past the instrument's note count and gives the visible ones their off styling. Taps come
 * back from each string layout through onActivate, which moves the selection, recolours the
 * strings and may play the note's tone before notifying the StringActivationListener. updateState
 * pushes a TuneState onto the selected string. reloadNotes swaps instruments by showing or hiding
 * the existing views rather than rebuilding them.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.customViews.StringEntityView
import com.fennenex.afinadorlite.customViews.StringLayoutView
import com.fennenex.afinadorlite.customViews.StringTunerView

/**
 * Every string layout created in initViews gets this controller through setInterface, so taps on
 * any string arrive in onActivate.
 */
class StringsRowController(private val context: Context, private val tunerLocalPreferences: SettingsStore) :
    StringLayoutView.OnStringActivateListener {

    /**
     * onActivated fires on a manual selection made while nothing was selected; onDeactivated fires
     * when tone playback ends, or at once when no tone is played.
     */
    interface StringActivationListener {
        fun onDeactivated()
        fun onActivated()
    }

    /**
     * After initViews this always holds stringCount views; indices at or past noteCount are GONE
     * but kept, so reloadNotes can reuse them.
     */
    private lateinit var arrayStringLayoutView: MutableList<StringEntityView>

    private lateinit var notes: List<PitchedNote>
    /**
     * Number of visible strings; reloadNotes compares the old value with the new note count to
     * decide which views to show or hide.
     */
    private var noteCount = 0
    private var labelsVisible = false
    private var compactLayout = false

    private var scrollView: HorizontalScrollView? = null
    /**
     * uptimeMillis of the last scroll change; isScrolling compares against it.
     */
    private var lastScrollTime = 0L

    private var stringsRow: LinearLayout? = null

    private var screenWidth = 0
    /**
     * Holds densityDpi, used as inTargetDensity so the droplet is measured at screen scale.
     */
    private var screenDensity = 0

    private var dropletWidth = 0
    private var dropletHeight = 0

    private var currentState: TuneState? = null

    /**
     * Only the selected string passes this to startDeactivation in refreshString; reset clears it
     * first.
     */
    private var activationHeld = false
    /**
     * True from the start of tone playback until the player's completion callback runs.
     */
    private var animating = false

    private var listener: StringActivationListener? = null
    private var soundPlayer: SoundPlayer? = null

    /**
     * Index 0 starts every loop; indices 1 and 2 are the strings whose y follows string 0, and
     * twelve views are always built.
     */
    private var startIndex = 0
    private val firstOffsetString = 1
    private val secondOffsetString = 2
    private val stringCount = 12

    /**
     * -1 means no string is selected; selectedFrequency uses -1.0 for the same case.
     */
    private var selectedIndex = -1
    private var selectedFrequency = -1.0

    /**
     * When the tuner is inactive, this records the index and restyles the row: every other string
     * is turned off and the chosen one turned on. When the tuner is active the selection is kept,
     * but the sound step below still runs for the current selection. Passing -1, as reset does,
     * turns every string off and clears the selection.
     */
    override fun onActivate(index: Int, isTunerActive: Boolean, wasRemovedAutomatically: Boolean) {
        if (!isTunerActive) {
            // Only a manual pick made while nothing was selected counts as a new activation.
            if (!wasRemovedAutomatically && selectedIndex == -1 && index != -1)
                listener!!.onActivated()
            selectedIndex = index
            for (i in startIndex until arrayStringLayoutView.size) {
                if (i != selectedIndex) {
                    arrayStringLayoutView[i].stringLayout.updateActive(false, context)
                    arrayStringLayoutView[i].applyNoteColor(false, context)
                } else {
                    if (labelsVisible) {
                        if (isOddIndex(i)) {
                            arrayStringLayoutView[i].stringLayout.updateActive(true, context)
                            // With labels visible, odd strings hide their label, so an odd string
                            // colours the note of the even string before it; index 3 lights view 3
                            // and colours view 2.
                            arrayStringLayoutView[i - 1].applyNoteColor(true, context)
                        } else {
                            arrayStringLayoutView[i].stringLayout.updateActive(true, context)
                            arrayStringLayoutView[i].applyNoteColor(true, context)
                        }

                    } else {
                        arrayStringLayoutView[i].stringLayout.updateActive(true, context)
                        arrayStringLayoutView[i].applyNoteColor(true, context)
                    }
                    selectedFrequency = notes[i].frequency
                }
            }
        }

        // The sound setting is read fresh on each activation.
        val playSounds = tunerLocalPreferences.displayPref.value == SwitchState.ON

        if (selectedIndex != -1) {
            // A tone plays only for a manual activation of a note whose toneId is not -1, with
            // sounds on. In every other case the listener is told at once and playback end is
            // reported.
            if (!wasRemovedAutomatically && notes[selectedIndex].toneId != -1 && playSounds) {
                Analytics2.composerHost.onNotePlaybackStart()
                animating = true
                // The completion callback closes the playback cycle: it notifies the listener,
                // reports the end and clears animating.
                soundPlayer?.playNote(notes[selectedIndex].toneId) {
                    listener!!.onDeactivated()
                    Analytics2.composerHost.onNotePlaybackEnd()
                    animating = false
                }
            } else {
                listener!!.onDeactivated()
                Analytics2.composerHost.onNotePlaybackEnd()
            }
        }
    }

    /**
     * Registers on all twelve layouts, hidden ones included, so changing instruments needs no
     * re-registration.
     */
    fun addListener(listener: StringTunerView.StringTunerListener) {
        for (i in startIndex until arrayStringLayoutView.size) {
            arrayStringLayoutView[i].stringLayout.addTunerListener(listener)
        }
    }

    /**
     * Maps the four feedback states to a droplet attribute, a colour and a label attribute. Any
     * state other than ACTIVATED or UNACTIVATED is then passed to showTunerState, and failures
     * there are printed and swallowed.
     */
    private fun applyState(state: TuneState) {
        when (state) {
            TuneState.ALERT -> applyActiveStyle(R.attr.gota_alert, R.color.tuning_alert, R.attr.noteName_on)
            TuneState.LOOSEN -> applyActiveStyle(R.attr.gota_loosen, R.color.tuning_loosen, R.attr.noteName_on)
            TuneState.TUNEFUL -> applyActiveStyle(R.attr.gota_tuneful, R.color.tuning_tuneful, R.attr.noteName_on)
            TuneState.TIGHTEN -> applyActiveStyle(R.attr.gota_tighten, R.color.tuning_tighten, R.attr.noteName_on)
            else -> {}
        }
        if (state != TuneState.ACTIVATED && state != TuneState.UNACTIVATED) {
            try {
                arrayStringLayoutView[selectedIndex].stringLayout.showTunerState(state)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Does nothing while no string is selected.
     */
    private fun applyActiveStyle(@AttrRes dropletImage: Int, @ColorRes dropletNote: Int, @AttrRes noteLabelColor: Int) {
        if (selectedIndex >= 0) {
            arrayStringLayoutView[selectedIndex].stringLayout.startActivation(dropletImage, dropletNote, context)
            arrayStringLayoutView[selectedIndex].stringLayout.setNoteLabelColor(noteLabelColor, context)
        }
    }

    /**
     * Ignored with no selection. Otherwise it restarts the selected string's auto-off timer before
     * storing and applying the state.
     */
    fun updateState(state: TuneState) {
        if (selectedIndex < 0) return
        arrayStringLayoutView[selectedIndex].stringLayout.restartAutoOff()
        currentState = state
        applyState(state)
    }

    /**
     * Cancels the selected string's auto-off timer, then hands needUpdateStringArea to
     * setTunerActive, with exceptions printed and swallowed.
     */
    fun deactivateCurrent(needUpdateStringArea: Boolean) {
        if (selectedIndex != -1) {
            arrayStringLayoutView[selectedIndex].stringLayout.cancelAutoOff()
            if (selectedIndex >= 0) {
                try {
                    arrayStringLayoutView[selectedIndex].stringLayout.setTunerActive(needUpdateStringArea)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    /**
     * Only the selected string honours activationHeld; every other string deactivates without it.
     */
    fun refreshString(index : Int) {
        if (index == selectedIndex) {
            arrayStringLayoutView[index].stringLayout.startDeactivation(activationHeld)
        } else {
            arrayStringLayoutView[index].stringLayout.startDeactivation(false)
        }
    }

    /**
     * Returns -1.0 while no string is selected.
     */
    fun getFrequency(): Double {
        return selectedFrequency
    }

    /** True while the row of strings moved in the last SCROLL_SETTLE_MS. */
    fun isScrolling(): Boolean = SystemClock.uptimeMillis() - lastScrollTime < SCROLL_SETTLE_MS

    fun getActiveStringIndex(): Int {
        return selectedIndex
    }

    /**
     * Order matters here: noteCount, labelsVisible and compactLayout are set before the loop
     * because buildLayoutParams reads them as each view is added.
     */
    fun initViews(parent: HorizontalScrollView, metrics: DisplayMetrics) {
        scrollView = parent
        parent.setOnScrollChangeListener { _, _, _, _, _ -> lastScrollTime = SystemClock.uptimeMillis() }
        screenWidth = metrics.widthPixels
        screenDensity = metrics.densityDpi

        val options = BitmapFactory.Options()
        options.inTargetDensity = screenDensity
        // The droplet is decoded at the screen density, so its width and height are in device
        // pixels and size every string canvas.
        val droplet = BitmapFactory.decodeResource(context.resources, R.drawable.selector_droplet_plus_pro, options)

        dropletWidth = droplet.width
        dropletHeight = droplet.height

        val instrument = SelectedInstrumentStore.getSelected()
        notes = instrument.notes

        stringsRow = parent.findViewById(R.id.stringsViewsRow)
        noteCount = notes.size

        labelsVisible = instrument.labelsVisible
        compactLayout = instrument.compactLayout


        arrayStringLayoutView = ArrayList()
        for (i in startIndex until stringCount) {
            arrayStringLayoutView.add(StringEntityView(context))
            arrayStringLayoutView[i].stringLayout.stringId = i
            // The view id is the index plus one, so the ids run from 1 to 12.
            arrayStringLayoutView[i].stringLayout.id = i + 1
            arrayStringLayoutView[i].stringLayout.setInterface(this)
            arrayStringLayoutView[i].stringLayout.setStringCanvasWidth(dropletWidth)
            arrayStringLayoutView[i].stringLayout.setStringCanvasHeight(dropletHeight)
            stringsRow!!.addView(arrayStringLayoutView[i], buildLayoutParams(i))
        }
        // Binds notes to the first noteCount views and hides the rest.
        setNotes(notes)

        // Off styling goes only to visible strings.
        for (i in startIndex until noteCount) {
            arrayStringLayoutView[i].stringLayout.setDropletImage(R.attr.gota_off, context)
            arrayStringLayoutView[i].stringLayout.setNoteTextColor(R.attr.dropletText_off, context)
            arrayStringLayoutView[i].stringLayout.setNoteLabelColor(R.attr.noteName_off, context)
        }

        soundPlayer = ToneGenerator(context)
    }

    /**
     * For example 3 % 2 is 1, so 3 is odd; -1 % 2 is -1, so -1 is not.
     */
    private fun isOddIndex(index: Int): Boolean = index % 2 == 1

    /**
     * Switches to the current instrument without recreating views, and clears the selection
     * without notifying the listener. Going from 6 notes to 4 hides views 4 and 5; going from 4 to
     * 7 shows views 4, 5 and 6.
     */
    fun reloadNotes() {
        // startIndex is 0, so this scrolls the row back to its origin.
        scrollView?.scrollTo(startIndex, startIndex)

        val instrument = SelectedInstrumentStore.getSelected()
        notes = instrument.notes
        selectedIndex = -1
        selectedFrequency = -1.0

        if (noteCount < notes.size)
            for (i in noteCount until notes.size)
                arrayStringLayoutView[i].visibility = View.VISIBLE
        else if (noteCount > notes.size)
            for (i in notes.size until noteCount)
                arrayStringLayoutView[i].visibility = View.GONE
        // The count and flags must be updated before setNotes and buildLayoutParams, which read
        // them.
        noteCount = notes.size
        labelsVisible = instrument.labelsVisible
        compactLayout = instrument.compactLayout

        setNotes(notes)

        for (i in startIndex until noteCount) {
            arrayStringLayoutView[i].stringLayout.setDropletImage(R.attr.gota_off, context)
            arrayStringLayoutView[i].stringLayout.setNoteTextColor(R.attr.dropletText_off, context)
            arrayStringLayoutView[i].stringLayout.setNoteLabelColor(R.attr.noteName_off, context)

            // Margins depend on noteCount and the instrument flags, so params are rebuilt for
            // every visible string.
            arrayStringLayoutView[i].layoutParams = buildLayoutParams(i)
            arrayStringLayoutView[i].stringLayout.updateActive(false, context)
        }
    }

    /**
     * Frees the tone player; the reference stays set.
     */
    fun release() {
        soundPlayer?.release()
    }

    /**
     * Mirrors addListener across all twelve layouts.
     */
    fun removeListener(listener: StringTunerView.StringTunerListener) {
        for (i in startIndex until arrayStringLayoutView.size) {
            arrayStringLayoutView[i].stringLayout.removeTunerListener(listener)
        }
    }

    /**
     * Resets every note, then reloads the selected string's target frequency.
     */
    fun resetNotes() {
        for (note in notes) note.reset()
        // The selected string's target is kept apart from its note.
        if (selectedIndex != -1) selectedFrequency = notes[selectedIndex].frequency
    }

    /**
     * activationHeld is cleared first so the selected string deactivates without the hold.
     * onActivate(-1) then turns off every string and clears the selection. No tone plays and no
     * listener is called, because the selection is -1 by then. The frequency is cleared afterwards
     * because onActivate does not touch it for -1.
     */
    fun reset() {
        activationHeld = false
        for (i in startIndex until noteCount) arrayStringLayoutView[i].stringLayout.reset()
        if (selectedIndex != -1) {
            refreshString(selectedIndex)
        }
        onActivate(-1, false, false)
        selectedFrequency = -1.0
    }

    /**
     * Has no selection check, so it needs a selected string.
     */
    fun restartAutoOff() {
        arrayStringLayoutView[selectedIndex].stringLayout.restartAutoOff()
    }

    fun isAnimating(): Boolean {
        return animating
    }

    fun setActivationHeld(activationHeld : Boolean) {
        this.activationHeld = activationHeld
    }

    fun setListener(onStringActivated: StringActivationListener) {
        this.listener = onStringActivated
    }

    /**
     * Binds notes to views below noteCount and hides the rest; making views visible again is left
     * to reloadNotes.
     */
    private fun setNotes(notes: List<PitchedNote>) {
        for (i in startIndex until arrayStringLayoutView.size) {
            if (i < noteCount) {
                arrayStringLayoutView[i].setNote(notes[i])
            } else {
                arrayStringLayoutView[i].visibility = View.GONE
            }
        }
    }

    // Builds the row params for a string and adjusts its label, note area, paddings and vertical offset
    private fun buildLayoutParams(index: Int): LinearLayout.LayoutParams {
        // Full row height with bottom gravity keeps every string on the row's base line.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.BOTTOM

        //sets visibility of Label
        arrayStringLayoutView[index].noteLabel.visibility = View.VISIBLE
        // Views are reused across instruments, so the label, padding and note-area gravity are
        // reset here before any hidden label or right gravity is applied again.
        arrayStringLayoutView[index].noteLabel.setPadding(0, 0, 0, 0)
        arrayStringLayoutView[index].noteArea.gravity = Gravity.CENTER

        val dropletText = arrayStringLayoutView[index].findViewById<View>(R.id.dropletNoteText) as TextView
        val dropletHarmonicText = arrayStringLayoutView[index].findViewById<View>(R.id.dropletHarmonicText) as TextView

        dropletText.setPadding(
            0,
            0,
            0,
            context.resources.getDimension(R.dimen.droplet_text_padding_bottom).toInt()
        )
        dropletHarmonicText.setPadding(
            0,
            0,
            0,
            context.resources.getDimension(R.dimen.droplet_harmonic_text_padding_strings).toInt()
        )

        // second and third strings follow the vertical position of the first one
        if ((index == firstOffsetString) || (index == secondOffsetString)) {
            arrayStringLayoutView[index].y = arrayStringLayoutView[startIndex].y
        }

        //general standard string option margins
        if (!compactLayout) {
            // In the standard layout the last string gets only the end margin on its left and no
            // right margin; with a single note, index 0 takes the first branch.
            if (index == startIndex) {
                params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_middle_margin)
                params.rightMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_middle_margin)
            } else if (index == noteCount - 1) {
                params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_margin_right_end)
            } else {
                params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_middle_margin)
                params.rightMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_middle_margin)
            }
        }

        // The compact layout sets no margins and raises strings 1 and 2 by
        // droplet_4string_margin_bottom above string 0, since a smaller y is higher.
        if (compactLayout) {
            val dropOffset: Float =
                context.resources.getDimension(R.dimen.droplet_4string_margin_bottom)
            if ((index == firstOffsetString)||(index == secondOffsetString)) {
                arrayStringLayoutView[index].y = arrayStringLayoutView[startIndex].y-dropOffset
            }
        } else if (labelsVisible) {
            if (isOddIndex(index)) {
                arrayStringLayoutView[index].noteLabel.visibility = View.INVISIBLE
            } else {
                arrayStringLayoutView[index].noteArea.gravity = Gravity.RIGHT
            }
            if (index == startIndex) {
                params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_start_margin)
                params.rightMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_middle_margin)
            } else if (index == noteCount - 1) {
                params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_start_margin)
            } else if (isOddIndex(index)) {
                params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_middle_margin)
                params.rightMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_start_margin)
            } else {
                params.leftMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_middle_margin)
                params.rightMargin = context.resources.getDimensionPixelSize(R.dimen.string_entity_middle_margin)
            }
        }
        return params
    }

    companion object {
        val TAG : String = StringsRowController::class.java.name
        /**
         * For example, a scroll at 1000 ms keeps isScrolling true through 1199 ms.
         */
        private const val SCROLL_SETTLE_MS = 200L
    }
}
