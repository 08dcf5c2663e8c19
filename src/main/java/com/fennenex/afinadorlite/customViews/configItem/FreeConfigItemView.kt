/*
 * Settings row without locking; its init hides the lock icon after the base class has filled the
 * row.
 */
package com.fennenex.afinadorlite.customViews.configItem

import android.content.Context
import android.util.AttributeSet

class FreeConfigItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConfigItemView(context, attrs, defStyleAttr) {

    init {
        binding.lockIcon.visibility = GONE
    }
}
