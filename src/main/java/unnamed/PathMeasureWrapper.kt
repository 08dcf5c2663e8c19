/*
 * Abstracts measuring a Path2 and copying a distance range into another path.
 */
package unnamed

internal interface PathMeasureWrapper {
    val length: Float

    fun setPath(path: Path2, forceClosed: Boolean)

    fun getSegment(startDistance: Float, stopDistance: Float, destination: Path2, startWithMoveTo: Boolean): Boolean
}
