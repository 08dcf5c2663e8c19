/*
 * Packs x's float bits into the high 32 bits and y's into the low 32 bits, with y defaulting to x.
 */
package unnamed

fun packOffset(x: Float, y: Float = x): Long {
    return PackedOffset.fromBits((java.lang.Float.floatToIntBits(x).toLong() shl 32) or (java.lang.Float.floatToIntBits(y).toLong() and 0xffffffffL))
}
