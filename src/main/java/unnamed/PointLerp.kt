/*
 * Blends two points coordinate by coordinate, applying lerp to x and y with the same fraction.
 */
package unnamed

fun lerpPoint(start: Point, stop: Point, fraction: Float): Point =
    Point(
        x = lerp(start.x, stop.x, fraction),
        y = lerp(start.y, stop.y, fraction)
    )
