package com.fennenex.utillibrary.CustomViews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.Attrs
import unnamed.Dimens
import unnamed.FilterColor
import unnamed.FilterItem
import unnamed.ResourceColors
import unnamed.ViewHelper

open class FilterTextView : androidx.appcompat.widget.AppCompatTextView {

    companion object {
        /**
         * Medium sans-serif typeface, loaded from `sans-serif-medium`
         *
         * If the feature is disabled, is instead [null]
         */
        private val mediumTypeface: Typeface? =
            if (isFeatureEnabled()) Typeface.create("sans-serif-medium", Typeface.DEFAULT.style) else null

        /**
         * This always returns true, so mediumTypeface is always created and setSelected never
         * returns early on this check.
         */
        private fun isFeatureEnabled(): Boolean = true
    }

    /**
     * Style the stroke color.
     */
    var strokeDefaultColor =
        ResourceColors.getColor(context, FilterColor.STROKE_DEFAULT.color)
    /**
     * Style the stroke color, for when the view is selected.
     */
    var strokeSelectedColor =
        ResourceColors.getColor(context, FilterColor.STROKE_SELECTED.color)
    /**
     * Style the stroke color, for when the user presses the view.
     */
    var strokePressedColor =
        ResourceColors.getColor(context, FilterColor.STROKE_PRESSED.color)
    /**
     * Style the stroke color, for when [FilterTextView.removed] is true.
     */
    var strokeRemovedColor =
        ResourceColors.getColor(context, FilterColor.STROKE_REMOVED.color)

    /**
     * Default text color.
     */
    var textDefaultColor =
        ResourceColors.getColor(context, FilterColor.TEXT_DEFAULT.color)
    /**
     * Selected text color, also used while the view is pressed.
     */
    var textSelectedColor =
        ResourceColors.getColor(context, FilterColor.TEXT_SELECTED.color)
    /**
     * Removed text color. Text becomes this color when [FilterTextView.removed] is set to true.
     */
    var textRemovedColor =
        ResourceColors.getColor(context, FilterColor.TEXT_REMOVED.color)

    /**
     * Style the default background color.
     */
    var bgDefaultColor =
        ResourceColors.getColor(context, FilterColor.BG_DEFAULT.color)
    /**
     * Style the selected background color, for when the view is selected. Also used as the ripple color
     */
    var bgSelectedColor =
        ResourceColors.getColor(context, FilterColor.BG_SELECTED.color)
    /**
     * Style the pressed background color, for when the user presses the view
     */
    var bgPressedColor =
        ResourceColors.getColor(context, FilterColor.BG_PRESSED.color)
    /**
     * Style the removed background color, for when [FilterTextView.removed] is true.
     */
    var bgRemovedColor =
        ResourceColors.getColor(context, FilterColor.BG_REMOVED.color)


    /**
     * Controls the stroke width, measured in pixels
     */
    var strokeWidth: Int =
        resources.getDimensionPixelSize(Dimens.filter_stroke_width)
    /**
     * Corner radius of this FilterView, in pixels.
     */
    var cornerRadius: Float = resources.getDimensionPixelSize(Dimens.filter_corner_radius).toFloat()

    /**
     * Alpha value for [removed] = true
     */
    var removedAlpha: Float = 1.0f

    /**
     * Always returns null; setting a value has no effect
     */
    var filter: FilterItem<*>?
        get() = null
        set(value) {}

    /**
     * Set and get current filter status. Setting to true applies [removedAlpha] and the removed drawable state.
     */
    var removed: Boolean = false
        set(value) {
            // Setting the same value again skips both the alpha change and the drawable state
            // refresh.
            if (field != value) {
                field = value
                // Clearing removed sets alpha back to exactly 1f, not to any alpha set before.
                ViewHelper.setAlpha(
                    this,
                    if (value) removedAlpha else 1f
                )
                // This re-runs onCreateDrawableState, so state_removed is added or dropped and the
                // background and text colors switch.
                refreshDrawableState()
            }
        }

    /**
     * Controls if [setSelected] will also switch the view's typeface
     *
     * Default is false
     */
    var changeStyleAtSelected = false

    /**
     * Changes the typeface of this view if [changeStyleAtSelected] is true
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The selected state is applied by super either way; only the typeface change is optional.
        if (!changeStyleAtSelected || !isFeatureEnabled()) {
            return
        }

        // Deselecting always sets plain SANS_SERIF, discarding any typeface set earlier.
        typeface = if (selected) mediumTypeface else Typeface.SANS_SERIF
    }

    private fun setDrawable(background: Drawable) {
        this.background = background
    }


    /**
     * Base method on creating a round rectangle to use as the all drawable style
     *
     * @param strokeColor The stroke color
     * @param bgColor The background color
     */
    fun createBackgroundDrawable(strokeColor: Int, bgColor: Int): GradientDrawable {
        // A new drawable is built on each call, so the state entries never share one instance.
        val mutate = GradientDrawable()
        mutate.cornerRadius = cornerRadius
        mutate.setStroke(strokeWidth, strokeColor)
        mutate.setColor(bgColor)
        return mutate
    }

    /**
     * Return a new ripple drawable over [getBackgroundStates], using the selected background color as ripple color.
     */
    fun getAdaptiveRippleDrawable(): Drawable =
        RippleDrawable(
            ColorStateList.valueOf(bgSelectedColor),
            getBackgroundStates(),
            null
        )

    /**
     * Return the requested state list drawable for this TextView
     */
    fun getBackgroundStates(): StateListDrawable = StateListDrawable().apply {
        // StateListDrawable uses the first entry that matches, so the order sets priority:
        // removed, then pressed, then selected, with the empty set last as the fallback. The text
        // color list follows the same order.
        addState(intArrayOf(Attrs.state_removed), createBackgroundDrawable(strokeRemovedColor, bgRemovedColor))
        addState(intArrayOf(android.R.attr.state_pressed), createBackgroundDrawable(strokePressedColor, bgPressedColor))
        addState(intArrayOf(android.R.attr.state_selected), createBackgroundDrawable(strokeSelectedColor, bgSelectedColor))
        addState(intArrayOf(), createBackgroundDrawable(strokeDefaultColor, bgDefaultColor))
    }

    /**
     * Return a new color state list to color the text in a transition of removed, selected and default state.
     *
     * The pressed state uses the selected text color
     */
    fun getTextColorStates(): ColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(Attrs.state_removed),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        ), intArrayOf(
            textRemovedColor,
            textSelectedColor,
            textSelectedColor,
            textDefaultColor
        )
    )

    /**
     * Adds the removed state to the drawable state while [removed] is true
     *
     * @param extraSpace Simple `view.onCreateDrawableState` call with extra space
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The extra slot makes room for the one state merged below. mergeDrawableStates writes
        // into the array's free trailing slots.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (removed) {
            View.mergeDrawableStates(drawableState, intArrayOf(Attrs.state_removed))
        }
        return drawableState
    }

    /**
     * This runs after every property initializer above, so the colors, strokeWidth and
     * cornerRadius are set. Changing those properties later does not rebuild the background or
     * text colors.
     */
    init {
        gravity = Gravity.CENTER
        isClickable = true
        setTextColor(getTextColorStates())
        setDrawable(getAdaptiveRippleDrawable())
    }

    /**
     * No one-argument constructor is declared; an AttributeSet is always required.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
