/*
 * Text view that, in every constructor path generated by JvmOverloads, replaces its typeface with
 * the one TypefaceProvider returns for the context.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import unnamed.TypefaceProvider

class CustomFontTextView : AppCompatTextView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        setTypeface(TypefaceProvider.getTypeface(context))
    }
}
