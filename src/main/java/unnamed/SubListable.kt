/*
 * Sublists read through to their source list by an index offset instead of copying elements.
 */
package unnamed

/**
 * Read-only list whose sublists are views backed by the source list.
 */
interface SubListable<out E> : List<E>, ImmutableCollection<E> {
    // A view into another list.
    class SubList<out E>(
        private val source: SubListable<E>,
        val fromIndex: Int,
        val toIndex: Int
    ) : AbstractListBase<E>(), SubListable<E> {
        init {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, source.size)
        }

        /**
         * Example: SubList(source, 2, 5) has size 3, and get(0) reads source[2].
         */
        override val size: Int get() = toIndex - fromIndex

        override fun get(index: Int): E {
            IndexChecks.checkElementIndex(index, size)
            return source[fromIndex + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): SubListable<E> {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, size)
            // Offsets are added to this sublist's fromIndex and the source is kept, so nested
            // sublists index the source directly and don't chain through each other.
            return SubList(source, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }
    }
}
