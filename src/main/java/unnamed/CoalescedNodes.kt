/*
 * Merges two annotation sets, and skips the wrapper when either side is empty.
 */
package unnamed

object CoalescedNodes {
    fun coalesce(first: Annotations, second: Annotations): Annotations {
        return when {
            first.isEmpty() -> second
            second.isEmpty() -> first
            else -> CombinedAnnotations(first, second)
        }
    }
}
