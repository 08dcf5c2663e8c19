/*
 * Text view that reads one boolean from the CustomGameButton styleable, at index 1, the one
 * CustomGameButton reads as its normal flag. When it is true, onCreateDrawableState adds the
 * normal game state, so state-list drawables and colours can react.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.fennenex.afinadorlite.R

import unnamed.StyleableIds

internal class CustomGameTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
        inflateLayout(context)
    }

    @Suppress("Unused")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
        inflateLayout(context)
    }

    private var normal: Boolean = false

    internal lateinit var rootView: View

    private val normalStateSet = intArrayOf(R.attr.state_game_normal)


    private fun inflateLayout(context: Context) {
        // Inflated with no parent, so the layout is built but not attached to this view.
        rootView = View.inflate(context, R.layout.custom_game_button, null)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, StyleableIds.CustomGameButton, 0, 0)
        try {
            normal = a.getBoolean(1, false)
        } finally {
            a.recycle()
        }
    }

    /**
     * One extra slot is reserved for the single state merged when normal is set.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val additionalSize = 1
        val drawableState = super.onCreateDrawableState(extraSpace + additionalSize)
        if (normal) {
            mergeDrawableStates(drawableState, normalStateSet)
        }
        return drawableState
    }
}
