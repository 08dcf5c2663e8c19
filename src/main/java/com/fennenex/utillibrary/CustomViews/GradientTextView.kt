package com.fennenex.utillibrary.CustomViews

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView
import unnamed.Colors
import unnamed.FontResources
import unnamed.ScrollableToolbarStyleable

/**
 * Custom widget that applies a gradient to its text
 *
 * @param context The view's context
 * @param attrs Attributes passed from XML file
 */
class GradientTextView : TextView {
    /**
     * Both colors are parsed with Color.parseColor in onLayout, so the values must be in a form it
     * accepts, such as "#FF0000". Otherwise layout throws IllegalArgumentException.
     */
    protected var gradientStartColor: String = Colors.gradient_start.toString()
    protected var gradientEndColor: String = Colors.gradient_end.toString()
    protected var fontResId: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        applyAttributes(attrs)
    }

    // Lê as cores do gradiente e a fonte a partir dos atributos do XML
    fun applyAttributes(set: AttributeSet?) {
        val attrs = context.obtainStyledAttributes(set, ScrollableToolbarStyleable.GradientTextView, 0, 0)
        try {
            gradientStartColor = attrs.getString(ScrollableToolbarStyleable.GradientTextView_startColor) ?: gradientStartColor
            gradientEndColor = attrs.getString(ScrollableToolbarStyleable.GradientTextView_endColor) ?: gradientEndColor
            // The id is 0 when the font attribute is absent.
            fontResId = attrs.getResourceId(ScrollableToolbarStyleable.GradientTextView_font, 0)
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            attrs.recycle()
        }

        // Any exception from loading the font is caught, and the current typeface is kept.
        try {
            typeface = FontResources.getFont(context, fontResId)
        }
        catch (ex: Exception) {
            ex.message?.let {
                // TODO implementar um logger decente/ codar corretamente os casos de erro
            }
        }
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The gradient is rebuilt only when the bounds change. It runs diagonally from the
        // top-left to the bottom-right corner.
        if (changed) {
            val width = width
            val height = height

            val shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(),
                    Color.parseColor(gradientStartColor), Color.parseColor(gradientEndColor),
                    Shader.TileMode.CLAMP)

            paint.shader = shader

            // Plain text color matching the start of the gradient
            setTextColor(Color.parseColor(gradientStartColor))
        }
    }

}
