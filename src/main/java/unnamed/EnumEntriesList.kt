/*
 * Presents a fixed array of enum constants as a read-only list. Element lookups read the array at
 * the constant's ordinal, so they run in constant time. Java serialization writes an
 * EnumEntriesSerialized in place of this list.
 */
package unnamed

import java.io.Serializable

/** An implementation of [EnumEntries] interface. */
@PublishedApi
internal class EnumEntriesList<T : Enum<T>>(val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // This assumes each constant sits at its ordinal. The identity check rejects another
        // enum's constant whose ordinal happens to fall in range.
        return ordinal in entries.indices && entries[ordinal] === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
