/*
 * Lets lookahead code use the ordinary LayoutCoordinates API by answering each position, size and
 * attachment query from the NodeCoordinator behind a LookaheadDelegate. Nothing is cached, so
 * every answer reflects the coordinator's state at call time.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LookaheadLayoutCoordinates
import androidx.compose.ui.node.LookaheadDelegate
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.unit.IntSize

/**
 * [LookaheadLayoutCoordinates] that forward every call to the coordinator of [lookaheadDelegate].
 */
internal class LookaheadCoordinates(val lookaheadDelegate: LookaheadDelegate) : LookaheadLayoutCoordinates {
    /**
     * Read through lookaheadDelegate on every access, so if the delegate's coordinator is
     * replaced, later calls follow the new one.
     */
    val delegate: NodeCoordinator
        get() = lookaheadDelegate.coordinator

    override fun localToRoot(relativeToLocal: Offset) = delegate.localToRoot(relativeToLocal)

    override val size: IntSize get() = delegate.size

    override val isAttached: Boolean get() = delegate.isAttached

    override val parentCoordinates: LayoutCoordinates? get() = delegate.parentCoordinates

    override fun windowToLocal(relativeToWindow: Offset) = delegate.windowToLocal(relativeToWindow)

    override fun localToWindow(relativeToLocal: Offset) = delegate.localToWindow(relativeToLocal)

    /**
     * sourceCoordinates is passed on as given, not unwrapped to its own coordinator.
     */
    override fun localPositionOf(
        sourceCoordinates: LayoutCoordinates,
        relativeToSource: Offset
    ): Offset = delegate.localPositionOf(sourceCoordinates, relativeToSource)

    override fun localBoundingBoxOf(
        sourceCoordinates: LayoutCoordinates,
        clipBounds: Boolean
    ): Rect = delegate.localBoundingBoxOf(sourceCoordinates, clipBounds)
}
