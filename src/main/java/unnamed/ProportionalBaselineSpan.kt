/*
 * Moves text's baseline by a fraction of the font's ascent, applied identically when measuring and
 * when drawing.
 */
package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import kotlin.math.ceil

open class ProportionalBaselineSpan(
    private val multiplier: Float,
) : MetricAffectingSpan() {
    override fun updateDrawState(textPaint: TextPaint) {
        // Ascent is negative, so a positive multiplier raises the text. For example, an ascent of
        // -20 with 0.5 gives ceil(-10) = -10, a shift of 10 pixels up.
        textPaint.baselineShift += ceil(textPaint.ascent() * multiplier).toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += ceil(textPaint.ascent() * multiplier).toInt()
    }
}
