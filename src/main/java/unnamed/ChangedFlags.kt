package unnamed

fun reorderChangedBits(flags: Int): Int {
    // Maps each parameter's "different" state to "same" and keeps all other bits
    val lowBits = flags and 0x12492492
    val highBits = flags and 0x24924924
    // Example: 0x4 becomes 0x2, while 0x2 and 0x6 stay unchanged.
    return (flags and 0xc9249249.toInt()) or ((highBits shr 1) or lowBits) or ((lowBits shl 1) and highBits)
}
