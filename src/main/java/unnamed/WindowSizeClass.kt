package unnamed

/**
 * Width and height size classes of the current window.
 *
 * @param widthSizeClass the [WindowWidthSizeClass] of the window width.
 * @param heightSizeClass the [WindowHeightSizeClass] of the window height.
 */
internal class WindowSizeClass private constructor(
    val widthSizeClass: WindowWidthSizeClass,
    val heightSizeClass: WindowHeightSizeClass
) {
    companion object {
        /**
         * The private constructor makes this the only way to build an instance, and width and
         * height are classified separately.
         */
        fun fromSize(size: DpSize): WindowSizeClass {
            val windowWidthSizeClass = WindowWidthSizeClass.fromDp(size.width)
            val windowHeightSizeClass = WindowHeightSizeClass.fromDp(size.height)
            return WindowSizeClass(windowWidthSizeClass, windowHeightSizeClass)
        }
    }

    /**
     * Two instances are equal when both size classes match. hashCode combines the same two fields,
     * so change both together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as WindowSizeClass

        if (widthSizeClass != other.widthSizeClass) return false
        if (heightSizeClass != other.heightSizeClass) return false

        return true
    }

    override fun hashCode(): Int {
        var result = widthSizeClass.hashCode()
        result = 31 * result + heightSizeClass.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowSizeClass($widthSizeClass, $heightSizeClass)"
    }
}
