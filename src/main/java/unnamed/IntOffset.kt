package unnamed

import kotlin.jvm.JvmInline

/**
 * A two-dimensional position in integer pixels.
 *
 * This is an inline value class wrapping a [Long], representing [x] as a 32 bit signed whole number
 * from bit 32-63 and [y] as a 32 bit signed whole number from bit 0-31.
 */
@JvmInline
value class IntOffset internal constructor(
    @PublishedApi internal val packedValue: Long
) {
    /**
     * The horizontal coordinate.
     */
    val x: Int get() = (packedValue shr 32).toInt()

    /**
     * The vertical coordinate.
     */
    val y: Int get() = (packedValue and 0xFFFFFFFF).toInt()

    /**
     * Returns a copy of this IntOffset instance optionally overriding the
     * x or y parameter
     */
    fun copy(x: Int = this.x, y: Int = this.y) = IntOffset(x, y)

    /**
     * Allows destructuring as val (x, y) = offset.
     */
    inline operator fun component1(): Int = x

    inline operator fun component2(): Int = y

    /**
     * Example: x 3 and y -1 print as "(3, -1)". The shift in x is arithmetic and the mask in y
     * keeps the low 32 bits, so both keep their sign.
     */
    override fun toString() = "($x, $y)"

    companion object {
        /**
         * A point at the origin.
         */
        val Zero = IntOffset(0, 0)
    }
}
