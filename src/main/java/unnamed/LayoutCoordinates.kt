package unnamed

/**
 * Sizes and positions here are passed as packed Long values rather than objects.
 */
public interface LayoutCoordinates {
    /**
     * Packed into a Long, like the offsets the conversion methods take and return.
     */
    public val size: Long

    /**
     * Nullable, so any walk up this chain must stop on null.
     */
    public val parentCoordinates: LayoutCoordinates?

    public val isAttached: Boolean

    /**
     * Converts [relativeToWindow] in the window's coordinate space to the local coordinate space.
     */
    public fun windowToLocal(relativeToWindow: Long): Long

    /**
     * Converts [relativeToLocal] in the local coordinate space to the window's coordinate space.
     */
    public fun localToWindow(relativeToLocal: Long): Long

    /**
     * Converts [relativeToLocal] in the local coordinate space to the root composable node in the compose
     * hierarchy's coordinate space.
     */
    public fun localToRoot(relativeToLocal: Long): Long

    /**
     * Converts [relativeToSource], given in [sourceCoordinates]' local coordinate system,
     * to this layout's coordinate system.
     */
    public fun localPositionOf(sourceCoordinates: LayoutCoordinates, relativeToSource: Long): Long

    /**
     * Returns the bounds of this layout in the coordinate system of [sourceCoordinates].
     */
    public fun boundsInWindow(
        sourceCoordinates: LayoutCoordinates,
        clipBounds: Boolean = true
    ): RectBounds
}
