/*
 * Radio-style image that shows a checked circle, or an unchecked circle chosen by comparing the
 * temperament preference against the dark theme mode.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.fennenex.afinadorlite.R
import unnamed.ThemeMode
import unnamed.BaseRadioButtonImageView
import unnamed.ResourceColors
import unnamed.SettingsStore

class RadioButtonImageView : BaseRadioButtonImageView {

    /**
     * Must be assigned before setChecked(false) is called, since reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tunerLocalPreferences: SettingsStore

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private val uncheckedImage: Drawable?
        get() = if (tunerLocalPreferences.temperamentPref.value == ThemeMode.DARK) {
            ResourceColors.getDrawable(context, R.drawable.circle_unchecked_dark)
        } else {
            ResourceColors.getDrawable(context, R.drawable.circle_unchecked)
        }

    fun setChecked(checked: Boolean) {
        if (checked) {
            // The checked image is the same for both theme modes.
            setImageDrawable(ResourceColors.getDrawable(context, R.drawable.circle_checked))
        } else {
            setImageDrawable(uncheckedImage)
        }
    }
}
