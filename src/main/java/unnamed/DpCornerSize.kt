/*
 * Gives a corner size fixed in density-independent pixels, so the shape's size never changes the
 * result; equality and hashing depend only on that size.
 */
package unnamed

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * [CornerSize] implementation that returns corner size defined on the given [size]
 */
class DpCornerSize(private val size: Dp) : CornerSize {
    /**
     * At density 2, 8.dp gives 16f.
     */
    override fun toPx(shapeSize: Size, density: Density): Float = with(density) { size.toPx() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DpCornerSize) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    /**
     * 4.dp prints as CornerSize(size = 4.0.dp).
     */
    override fun toString(): String =
        "CornerSize(size = ${size.value}.dp)"
}
