/*
 * Measures a layout that never measures or places its children and takes up space only on an axis
 * whose constraints fix it.
 */
package unnamed

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

object EmptyMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A fixed width of 100 keeps 100, while any non-fixed width such as 0..100 becomes 0.
        val width = if (constraints.hasFixedWidth) {
            constraints.maxWidth
        } else {
            0
        }
        val height = if (constraints.hasFixedHeight) {
            constraints.maxHeight
        } else {
            0
        }
        return layout(width, height) { }
    }
}
