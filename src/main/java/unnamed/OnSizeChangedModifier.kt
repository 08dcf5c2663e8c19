/*
 * Modifier that passes a layout size to its callback only when it differs from the last stored
 * size; equality uses the callback alone.
 */
package unnamed

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.IntSize

internal class OnSizeChangedModifier(
    private val onSizeChanged: (IntSize) -> Unit,
    inspectorInfo: InspectorInfo.() -> Unit,
) : InspectorValueInfo(inspectorInfo), SizeListener {
    /**
     * This sentinel differs from any real layout size, so the first one is reported.
     */
    private var measuredSize = IntSize(Int.MIN_VALUE, Int.MIN_VALUE)

    override fun setSize(size: IntSize) {
        if (measuredSize != size) {
            onSizeChanged(size)
            // Stored after the callback, so a throwing callback leaves the old size and the next
            // call retries.
            measuredSize = size
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnSizeChangedModifier) return false

        return onSizeChanged == other.onSizeChanged
    }

    override fun hashCode(): Int {
        return onSizeChanged.hashCode()
    }
}
