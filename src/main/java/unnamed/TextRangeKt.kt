package unnamed

/**
 * A collapsed [TextRange] in which [TextRange.start] and
 * [TextRange.end] are set to [index].
 */
fun collapsed(index: Int) = createRange(index, index)

/**
 * Construct a [TextRange] from a start and an end index.
 */
fun createRange(start: Int, end: Int): TextRange = TextRange(packRange(start, end))

/**
 * Ensure that a [TextRange] is within the range `[minimumValue, maximumValue]`.  If the
 * value of the range is already within, the same range is returned.
 */
fun coerceIn(range: TextRange, minimumValue: Int, maximumValue: Int): TextRange {
    // coerceIn throws when minimumValue is greater than maximumValue.
    val start = range.start.coerceIn(minimumValue, maximumValue)
    val end = range.end.coerceIn(minimumValue, maximumValue)

    // The same instance is returned when nothing changed, avoiding a new pack.
    if (start == range.start && end == range.end) return range
    return createRange(start, end)
}

// Packs start into the upper 32 bits and end into the lower 32 bits.
fun packRange(start: Int, end: Int): Long {
    // Negative indices are rejected, since a negative start would set the sign bit of the packed
    // Long.
    require(start >= 0) { "start cannot be negative. [start: $start, end: $end]" }
    require(end >= 0) { "end cannot be negative. [start: $start, end: $end]" }
    // The mask keeps end in the low half. For example, start 2 and end 5 give 0x0000000200000005.
    return start.toLong().shl(32).or(end.toLong().and(0xFFFFFFFF))
}
