/*
 * Inflates the game's note area, where a button plays a level's notes through NotePlayer while an
 * animated view spawns circles. setupLevel stores the notes and installs the click handler, and
 * replayNotes plays that stored copy. Each playback disables the button, and a delayed post
 * re-enables it after an estimated playback time. The gradient backdrop picks a light or dark
 * drawable from the theme setting when the view is inflated.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import com.fennenex.afinadorlite.R

import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.BaseView
import unnamed.NotePlayer
import unnamed.ResourceColors
import unnamed.SettingsStore
import unnamed.ThemeMode

class GameNoteAreaView : BaseView {

    /**
     * Milliseconds allowed per note when estimating how long playback lasts.
     */
    private var noteDelay: Long = 120


    lateinit var noteButton: ImageButton
    private lateinit var noteAnimatedView: GameNoteAnimatedView
    private lateinit var gradientEffect: ImageView
    var tunerLocalPreferences: SettingsStore = SettingsStore.instance
    /**
     * Copy of the current level's notes, read only by replayNotes.
     */
    private val notes = mutableListOf<String>()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initViews(context) }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initViews(context) }

    private fun initViews(context: Context?) {
        inflate(context, R.layout.game_note_area, this)

        noteButton = findViewById(R.id.note_button)
        noteAnimatedView = findViewById(R.id.note_animated_view)
        gradientEffect = findViewById(R.id.gradient_effect)

        if (context != null) {
            GameNoteAnimatedView(context)
            findViewById<View>(R.id.note_animated_view)
        }

        updateGradientBackground()
    }

    private fun updateGradientBackground() {
        if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
            if (context != null)
                gradientEffect.setBackground(ResourceColors.getDrawable(context, R.drawable.rectangle_gradient_shape_light))
        } else if (context != null)
            gradientEffect.setBackground(ResourceColors.getDrawable(context, R.drawable.rectangle_gradient_shape_dark))

    }



     /**
      * Only clears the animated view; it neither plays audio nor spawns circles.
      */
     fun startNoteAnimation() {
            noteAnimatedView.clear()
    }


    fun replayNotes() {
        startPlayback(notes, fromButton = false)
    }

    // Re-enables the note button once all notes (plus a margin of two) have had time to play.
    private fun enableButtonAfterDelay(noteArray: List<String>) {
        // Example: three notes give 120 × (3 + 2) = 600 ms before the button is usable again.
        Handler().postDelayed({
            noteButton.isEnabled = true
            noteButton.isActivated = true
        }, noteDelay * (noteArray.size + 2))
    }

    fun setupLevel(noteArray: List<String>, levelType: String) {
        AppLogger.log("Preparação dos áudios da fase")

        // Clearing first keeps replays to the current level's notes instead of piling up earlier
        // levels.
        notes.clear()
        notes.addAll(noteArray)

        // Replaces any earlier listener, so each tap plays the notes and logs the level type once.
        noteButton.setOnClickListener {
            startPlayback(noteArray, fromButton = false)
            AnalyticsTracker.logGameAudioClick(levelType)
        }
    }



    private fun startPlayback(noteArray: List<String>, fromButton: Boolean) {
        // The button stays inert until enableButtonAfterDelay's post runs, which blocks
        // overlapping playbacks.
        noteButton.isEnabled = false
        noteButton.isActivated = false
        NotePlayer.play(noteArray)
        noteAnimatedView.spawnCircles()
        enableButtonAfterDelay(noteArray)
    }


    /**
     * Stopping cancels nothing already posted, so the button still comes back on its delay unless
     * resetButton is called.
     */
    fun stopPlayback() = NotePlayer.stop()

    /** Makes the note button ready to play again, as after a playback. */
    fun resetButton() {
        noteButton.isEnabled = true
        noteButton.isActivated = true
    }

}
