package unnamed

@JvmInline
value class ElapsedTime(val value: Long) : Comparable<ElapsedTime> {
    /**
     * Compares this value with the specified [other] value for order.
     * Returns zero if this value is equal to the specified [other] value, a negative number if it's less than [other],
     * or a positive number if it's greater than [other].
     */
    override fun compareTo(other: ElapsedTime): Int {
        // Ordering goes through compareUnsigned rather than Long's own compareTo.
        return compareUnsigned(value, other.value)
    }

    override fun toString(): String {
        // Text goes through unsignedToString, matching the comparison above.
        return unsignedToString(value)
    }

    companion object
}
