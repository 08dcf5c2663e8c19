/*
 * Wraps an Int in an inline value class, with shared ZERO and ONE constants.
 */
package unnamed

@JvmInline
value class UIntValue(val value: Int) {
    companion object {
        val ZERO = UIntValue(0)
        val ONE = UIntValue(1)
    }
}
