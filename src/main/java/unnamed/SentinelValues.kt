package unnamed

/**
 * Sentinel symbols for the NULL, UNINITIALIZED and DONE states.
 */
object SentinelValues {
    /**
     * Each marker is a separate instance, so the three states never alias.
     */
    val NULL_MARKER = Token("NULL")
    val UNINITIALIZED_MARKER = Token("UNINITIALIZED")
    val DONE_MARKER = Token("DONE")
}
