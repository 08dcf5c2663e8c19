/*
 * Walks the slots of one group in a slot table, from the group's slot address up to the next
 * group's address.
 */
package unnamed

class TableGroupIterator(private val table: SlotTable, private val group: Int) : Iterable<Any?>,
    Iterator<Any?> {
    private val startIndex = table.groups.groupAddress(group)
    /**
     * The last group has no next group, so its slots run to slotsSize.
     */
    private val endIndex =
        if (group + 1 < table.groupsSize) table.groups.groupAddress(group + 1) else
            table.slotsSize
    private var currentIndex = startIndex

    override fun hasNext(): Boolean = currentIndex < endIndex

    /**
     * Returns itself, so each instance can be walked only once.
     */
    override fun iterator(): Iterator<Any?> = this

    /**
     * An index outside slots yields null instead of throwing.
     */
    override fun next(): Any? =
        (
            if (currentIndex in 0 until table.slots.size)
                table.slots[currentIndex]
            else
                null
        ).also {
            currentIndex++
        }
}
