package unnamed

/**
 * Abstraction of a drawable path. The relative methods take offsets from the current point, while
 * the others take absolute coordinates. combine sets this path to the result of applying the
 * operation to the two given paths.
 */
interface Path2 {
    /**
     * Relative cubic bezier curve
     */
    fun relativeCubicTo(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float)

    /**
     * Relative move to
     */
    fun relativeMoveTo(dx: Float, dy: Float)

    /**
     * Quadratic bezier curve
     */
    fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float)

    /**
     * Relative quadratic bezier curve
     */
    fun relativeQuadTo(dx1: Float, dy1: Float, dx2: Float, dy2: Float)

    /**
     * Determine if the current path is a convex polygon
     */
    val isConvex: Boolean
    /**
     * Reset the path to allow for reuse
     */
    fun reset()

    /**
     * Move the path to the given point
     */
    fun moveTo(x: Float, y: Float)

    /**
     * Translate this Path by the given offset
     */
    fun translate(offset: Offset)

    /**
     * Configure the Fill type for the path
     */
    fun setFillType(fillType: PathFillType)

    /**
     * Compute the bounds of the current path
     */
    val bounds: RectBounds

    /**
     * Add the provided path to the current path at the given offset
     */
    fun addPath(path: Path2, offset: Offset)

    /**
     * Create a cubic bezier curve
     */
    fun cubicTo(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        x3: Float,
        y3: Float
    )

    /**
     * Close the path
     */
    fun close()

    /**
     * Determine if the current Path is empty
     */
    fun isEmpty(): Boolean

    /**
     * Add a rectangular shape to the current path
     */
    fun addRect(rect: RectBounds)

    /**
     * Add a rounded rectangle shape to the current path
     */
    fun addRoundRect(roundRect: RoundRect)

    /**
     * Construct a line from the current position to the given x,y coordinate.
     */
    fun lineTo(x: Float, y: Float)

    /**
     * Relative line to using the previous point as the starting point of the line
     */
    fun relativeLineTo(dx: Float, dy: Float)

    /**
     * Combine the given paths using the provided operation
     */
    fun combine(path1: Path2, path2: Path2, operation: PathOperation): Boolean

    /**
     * An empty companion object, so that members can be declared as extensions on Path2.Companion.
     */
    companion object
}
