/*
 * Rounded rectangle given by four edge coordinates and four corner radii stored as Long values.
 * Width and height are derived from the edges. toString chooses among three formats based on dd1
 * comparisons of the radii.
 */
package unnamed

data class RoundRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val topLeftRadius: Long,
    val topRightRadius: Long,
    val bottomRightRadius: Long,
    val bottomLeftRadius: Long
) {
    /**
     * Computed with no ordering check, so a rectangle with left 10 and right 4 reports a width of
     * -6; height behaves the same way.
     */
    val width: Float
        get() = right - left

    val height: Float
        get() = bottom - top

    override fun toString(): String {
        val topLeft = topLeftRadius
        val topRight = topRightRadius
        val bottomRight = bottomRightRadius
        val bottomLeft = bottomLeftRadius
        val rect = ek3.a(left, 1) + ", " + ek3.a(top, 1) + ", " + ek3.a(right, 1) + ", " + ek3.a(bottom, 1)
        // All four corners share one radius
        if (dd1.c(topLeft, topRight) && dd1.c(topRight, bottomRight) && dd1.c(bottomRight, bottomLeft)) {
            // When dd1.d and dd1.e of the shared radius are equal, only one radius value is
            // printed; otherwise both are printed, labelled x and y.
            if (dd1.d(topLeft) == dd1.e(topLeft)) {
                return "RoundRect(rect=" + rect + ", radius=" + ek3.a(dd1.d(topLeft), 1) + ")"
            }
            return "RoundRect(rect=" + rect + ", x=" + ek3.a(dd1.d(topLeft), 1) + ", y=" + ek3.a(dd1.e(topLeft), 1) + ")"
        }
        // Reached when any pair of corners differs under dd1.c; each corner is then printed
        // separately through dd1.g.
        return "RoundRect(rect=" + rect + ", topLeft=" + dd1.g(topLeft) + ", topRight=" + dd1.g(topRight) +
            ", bottomRight=" + dd1.g(bottomRight) + ", bottomLeft=" + dd1.g(bottomLeft) + ")"
    }

    companion object {
        val Zero = sq7.c(0.0f, 0.0f, 0.0f, 0.0f, dd1.a.a())
    }
}
