/*
 * Clamps a point into a rectangle one axis at a time; x 15 with left 0 and right 10 becomes 10.
 */
package unnamed

internal fun ClampedOffsetOfRect(offset: PointOffset, rect: RectBounds) = offset.clampToRect(rect)

fun PointOffset.clampToRect(rect: RectBounds) = pointOffset(
    x = when {
        x < rect.left -> rect.left
        x > rect.right -> rect.right
        else -> x
    },
    y = when {
        y < rect.top -> rect.top
        y > rect.bottom -> rect.bottom
        else -> y
    },
)
