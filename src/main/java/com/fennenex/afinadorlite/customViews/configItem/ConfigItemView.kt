/*
 * Abstract settings-row view that inflates its layout into itself and fills the title, subtitle
 * and icon from XML attributes. Subclasses add behaviour in their own init blocks, which run after
 * this init, so the binding is already filled by then.
 */
package com.fennenex.afinadorlite.customViews.configItem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ConfigItemViewBinding
import unnamed.StyleableIds

@Suppress("LeakingThis")
abstract class ConfigItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = ConfigItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val withDrawable = context.obtainStyledAttributes(attrs, StyleableIds.ConfigItemView)
        val titleStr = withDrawable.getString(2)
        val descStr = withDrawable.getString(1)
        // -1 marks an absent icon, so the image is set only when the attribute is present.
        val icon = withDrawable.getResourceId(0, -1)
        withDrawable.recycle()

        titleStr?.let { binding.title.text = it }
        descStr?.let { binding.subtitle.text = it }
        if (icon != -1) {
            binding.icon.setImageResource(icon)
        }
    }

    fun setSubtitle(text: String) {
        binding.subtitle.text = text
    }
}
