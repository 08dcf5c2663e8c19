/*
 * Maps object keys to ints by reference identity. Keys and values sit in parallel arrays, and the
 * first size slots are sorted by identityHashCode. Lookup is a binary search on that hash, and a
 * linear scan separates different keys that share a hash. set keeps the arrays sorted by inserting
 * at the search's insertion point, and doubles the capacity when it is full.
 */
package unnamed

internal class SortedObjectIntMap internal constructor() {
    var keys = arrayOfNulls<Any>(4)
        private set
    var values = IntArray(4)
        private set
    var size: Int = 0

    @Suppress("NOTHING_TO_INLINE")
    private inline fun Array<out Any?>.binarySearch(element: Any?, fromIndex: Int, toIndex: Int): Int {
        val trueHash = identityHashCode(element)
        var low = fromIndex
        var high = toIndex - 1

        while (low <= high) {
            val mid = (low + high).ushr(1)
            val midVal = get(mid)
            val midHash = identityHashCode(midVal)

            if (midHash < trueHash) low = mid + 1
            else if (midHash > trueHash) high = mid - 1
            else if (midVal === element) return mid // Fast check for same reference
            else return scanForKey(mid, element, trueHash) // Array may have multiple items with the same hashcode
        }
        return -(low + 1)  // key not found.
    }

    /**
     * Equal hashes form one contiguous run, so the scan walks outward from midIndex and stops at
     * the first differing hash; an absent key is inserted right after the run.
     */
    private fun scanForKey(midIndex: Int, element: Any?, trueHash: Int): Int {
        // Scan lower indices with the same hashcode
        for (i in midIndex - 1 downTo 0) {
            val testVal = keys[i]
            val testHash = identityHashCode(testVal)
            if (testVal === element) return i
            else if (testHash != trueHash) break
        }

        // Scan upper indices with the same hashcode
        for (i in midIndex + 1 until size) {
            val testVal = keys[i]
            val testHash = identityHashCode(testVal)
            if (testVal === element) return i
            else if (testHash != trueHash) return -(i + 1)
        }

        // Not found: insertion point is after the last key
        return -(size + 1)
    }

    private fun indexOfKey(key: Any): Int =
        keys.binarySearch(element = key, fromIndex = 0, toIndex = size)

    operator fun set(key: Any, value: Int): Int {
        var index: Int = -1

        if (size > 0) {
            index = indexOfKey(key)
            if (index >= 0) {
                val old: Int = values[index]
                values[index] = value
                return old
            }
        }

        // Turns the encoded miss into an insertion point: with an empty map, -1 becomes 0, and a
        // search result of -3 becomes 2.
        index = index.inv()

        // When the arrays are full, for example at 4 keys, both grow to 8, and the two halves are
        // copied around a one-slot gap at index.
        if (size == keys.size) {
            // grow arrays
            val nkeys = arrayOfNulls<Any>(keys.size * 2)
            val nvalues = IntArray(keys.size * 2)
            keys.copyInto(nkeys, destinationOffset = index + 1, startIndex = index, endIndex = size)
            values.copyInto(nvalues, destinationOffset = index + 1, startIndex = index, endIndex = size)
            keys.copyInto(nkeys, startIndex = 0, endIndex = index)
            values.copyInto(nvalues, startIndex = 0, endIndex = index)
            keys = nkeys
            values = nvalues
        } else {
            // shift to the right
            keys.copyInto(keys, destinationOffset = index + 1, startIndex = index, endIndex = size)
            values.copyInto(values, destinationOffset = index + 1, startIndex = index, endIndex = size)
        }

        keys[index] = key
        values[index] = value
        size++
        return -1
    }
}
