package unnamed

/**
 * Override this to merge conflicting records; returning null means that no merged record was
 * produced.
 */
internal interface StateMerger {
    /**
     * Returns the merged record; by default no merged record is produced and null is returned.
     */
    fun mergeStates(
        previous: StateRecord,
        current: StateRecord,
        applied: StateRecord
    ): StateRecord? = null
}
