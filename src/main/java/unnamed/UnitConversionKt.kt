/*
 * Converts between dp, sp and pixel measures using a Density's scale, and maps the unspecified
 * packed size sentinels to each other rather than converting them.
 */
package unnamed

import kotlin.math.roundToInt

/**
 * Convert Dp to Px
 */
fun Density.roundToPx(dp: Float): Int {
    val px = z0(dp)
    // Both infinities come back as Int.MAX_VALUE here rather than going through rounding.
    return if (px.isInfinite()) Int.MAX_VALUE else px.roundToInt()
}

fun Density.pxToDp(px: Float): Dp {
    return Dp(px / density)
}

/**
 * Int divided by a Float density gives a fractional result, e.g. 3 px at density 2 is 1.5 dp.
 */
fun Density.intPxToDp(px: Int): Dp = Dp(px / density)

fun Density.sizeToDpSize(size: Long): Long {
    return if (size != Size.Companion.a()) {
        dpSizeOf(u0(Size.i(size)), u0(Size.g(size)))
    } else {
        DpSize.Companion.a()
    }
}

/**
 * Convert Sp to Px.
 */
fun Density.spToPx(dimension: Long): Float {
    // Any unit other than TextUnitType.Companion.b() is rejected with an IllegalStateException.
    if (!TextUnitType.g(TextUnit.g(dimension), TextUnitType.Companion.b())) {
        throw IllegalStateException("Only Sp can convert to Px".toString())
    }
    // For example, 10 sp with w0() of 1 at density 2 gives 20 px.
    return TextUnit.h(dimension) * w0() * density
}

fun Density.dpToPxFloat(dp: Float): Float {
    return dp * density
}

/**
 * Convert a DpSize to a Size in pixels.
 */
fun Density.dpSizeToSize(dpSize: Long): Long {
    return if (dpSize != DpSize.Companion.a()) {
        sizeOf(
            z0(DpSize.h(dpSize)),
            z0(
                DpSize.g(dpSize)
            )
        )
    } else {
        Size.Companion.a()
    }
}
