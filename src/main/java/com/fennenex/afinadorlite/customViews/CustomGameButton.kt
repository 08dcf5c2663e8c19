/*
 * Answer button for a game screen whose background and ripple foreground follow the theme mode in
 * SettingsStore's temperamentPref (LIGHT or any other value treated as dark) and one of four
 * answer flags. XML attributes set the first flags; afterwards showNormal, showRight and showWrong
 * each set one flag, clear the rest and reload the background. showRight and showWrong also start
 * a fade on that background. The state property reports the flag as an AnswerType value, and
 * onCreateDrawableState adds the matching custom drawable state.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.fennenex.afinadorlite.R

import unnamed.AnswerType
import unnamed.ThemeMode
import unnamed.GameButtonBase
import unnamed.SettingsStore
import unnamed.StyleableIds

class CustomGameButton : GameButtonBase {
    @Suppress("Unused")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
        readAttributes(attrs)
    }


    @Suppress("Unused")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
        readAttributes(attrs)
    }

    private var normalAnswer: Boolean = false
    private var rightAnswer: Boolean = false
    private var wrongAnswer: Boolean = false
    private var nextAnswer: Boolean = false
    internal var buttonNumber: Int = 0
    /**
     * The preference is read on each background and foreground update, so a change shows at the
     * next update.
     */
    var tunerLocalPreferences = SettingsStore.instance

    internal lateinit var rootView: View

    private val normalStateSet = intArrayOf(R.attr.state_game_normal)
    private val rightStateSet = intArrayOf(R.attr.state_game_right)
    private val wrongStateSet = intArrayOf(R.attr.state_game_wrong)
    private val nextStateSet = intArrayOf(R.attr.state_game_next)

    /**
     * Milliseconds passed to startTransition for the right and wrong fades.
     */
    private var transitionDuration = 150

    private fun inflateLayout(context: Context) {
        rootView = View.inflate(context, R.layout.custom_game_button, this)
    }

    /**
     * In edit mode (layout preview) the preference is not read and the dark next drawable is used.
     * Flags are tested in the order normal, right, wrong, next; if none is set the background
     * stays unchanged.
     */
    private fun updateBackground() {
        if (!rootView.isInEditMode) {
            when {
                normalAnswer -> when (tunerLocalPreferences.temperamentPref.value) {
                    ThemeMode.LIGHT -> background = ContextCompat.getDrawable(context, R.drawable.light_button_answer_normal_corners)
                    else      -> background = ContextCompat.getDrawable(context, R.drawable.dark_button_answer_normal_corners)
                }
                rightAnswer  -> when (tunerLocalPreferences.temperamentPref.value) {
                    ThemeMode.LIGHT -> background = ContextCompat.getDrawable(context, R.drawable.light_button_answer_right_corners)
                    else      -> background = ContextCompat.getDrawable(context, R.drawable.dark_button_answer_right_corners)
                }
                wrongAnswer  -> when (tunerLocalPreferences.temperamentPref.value) {
                    ThemeMode.LIGHT -> background = ContextCompat.getDrawable(context, R.drawable.light_button_answer_wrong_corners)
                    else      -> background = ContextCompat.getDrawable(context, R.drawable.dark_button_answer_wrong_corners)
                }
                nextAnswer   -> when (tunerLocalPreferences.temperamentPref.value) {
                    ThemeMode.LIGHT -> background = ContextCompat.getDrawable(context, R.drawable.light_button_next_corners)
                    else      -> background = ContextCompat.getDrawable(context, R.drawable.dark_button_next_corners)
                }
            }
        } else {
            background = ContextCompat.getDrawable(context, R.drawable.dark_button_next_corners)
        }
    }

    /**
     * Indices follow StyleableIds.CustomGameButton: 0 is read as next, 1 as normal, 2 as right and
     * 3 as wrong. More than one may be true; updateBackground takes the first in its own order.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, StyleableIds.CustomGameButton, 0, 0)
        try {
            normalAnswer = a.getBoolean(1, false)
            rightAnswer = a.getBoolean(2, false)
            wrongAnswer = a.getBoolean(3, false)
            nextAnswer = a.getBoolean(0, false)
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            a.recycle()
        }

        updateBackground()
        updateForeground()
    }

    private fun updateForeground() {
        when (tunerLocalPreferences.temperamentPref.value) {
            ThemeMode.LIGHT -> foreground = ContextCompat.getDrawable(context, R.drawable.custom_corner_ripple_light)
            else      -> foreground = ContextCompat.getDrawable(context, R.drawable.custom_corner_ripple_dark)
        }
    }

    /**
     * Checked in the order right, wrong, next; normal or no flag at all yields NORMAL.
     */
    val state: Int
        get() = when {
            rightAnswer -> AnswerType.RIGHT.value
            wrongAnswer -> AnswerType.WRONG.value
            nextAnswer  -> AnswerType.NEXT.value
            else        -> AnswerType.NORMAL.value
        }

    /**
     * No transition is started, so the normal drawable appears at once.
     */
    internal fun showNormal() {
        rightAnswer = false
        wrongAnswer = false
        nextAnswer = false
        normalAnswer = true

        updateBackground()
    }

    internal fun showRight() {
        rightAnswer = true
        normalAnswer = false
        wrongAnswer = false
        nextAnswer = false

        // The cast requires the right-answer drawable for the current theme to be a
        // TransitionDrawable.
        updateBackground()
        (background as TransitionDrawable).startTransition(transitionDuration)
    }

    internal fun showWrong() {
        wrongAnswer = true
        rightAnswer = false
        normalAnswer = false
        nextAnswer = false

        updateBackground()
        (background as TransitionDrawable).startTransition(transitionDuration)
    }

    /**
     * Four slots are reserved, but only the first set flag in the order normal, next, right, wrong
     * is merged.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val additionalSize = 4
        val drawableState = super.onCreateDrawableState(extraSpace + additionalSize)
        when {
            normalAnswer -> mergeDrawableStates(drawableState, normalStateSet)
            nextAnswer   -> mergeDrawableStates(drawableState, nextStateSet)
            rightAnswer  -> mergeDrawableStates(drawableState, rightStateSet)
            wrongAnswer  -> mergeDrawableStates(drawableState, wrongStateSet)
        }
        return drawableState
    }
}
