package unnamed

/**
 * Supplies SourceItem values as an Iterable rather than a list.
 */
interface ItemSource {

    /** Returns the items this source provides. */
    fun items(): Iterable<SourceItem>
}
