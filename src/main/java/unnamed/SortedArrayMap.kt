package unnamed

class SortedArrayMap<Key : Any, Value>(capacity: Int = 16) {
    /**
     * The number of key/value pairs in the collection.
     */
    var size = 0

    var keys: Array<Any?> = arrayOfNulls(capacity)
        private set

    var values: Array<Any?> = arrayOfNulls(capacity)
        private set

    /**
     * Returns the index of [key] within [keys] if it is present;
     * returns `(-(insertion point) - 1)` if [key] is not present.
     * The insertion point is defined as the index at which the
     * [key] would be inserted into [keys].
     *
     * Keys are ordered by identity hash code and compared using
     * reference equality, not the [Key]'s implementation of [equals].
     */
    fun indexOfKey(key: Any?): Int {
        val hash = identityHashCode(key)
        // (lower..upper) is the binary search range.
        var lower = 0
        var upper = size - 1

        while (lower <= upper) {
            // The unsigned shift keeps the midpoint correct even if the sum overflows Int.
            val middle = (lower + upper).ushr(1)
            val midKey = keys[middle]
            val midHash = identityHashCode(midKey)
            // Distinct keys can share an identity hash. On a hash match that is not the same
            // object, the neighbours are scanned.
            when {
                midHash < hash -> lower = middle + 1
                midHash > hash -> upper = middle - 1
                key === midKey -> return middle
                else -> return searchNearbyIndex(middle, key, hash)
            }
        }
        // -(insertion point) -1
        return -(lower + 1)
    }

    /**
     * Searches the keys around [midIndex] that share [keyHash] for [key].
     */
    fun searchNearbyIndex(midIndex: Int, key: Any?, keyHash: Int): Int {
        for (i in midIndex - 1 downTo 0) {
            val nearbyKey = keys[i]
            when {
                nearbyKey === key -> return i
                // Leaving the left run only breaks, because the key may still lie to the right of
                // the midpoint.
                identityHashCode(nearbyKey) != keyHash -> break
            }
        }

        // Keys with equal hashes form one contiguous run, so the first differing hash marks the
        // insertion point.
        for (i in midIndex + 1 until size) {
            val nearbyKey = keys[i]
            when {
                nearbyKey === key -> return i
                // -(insertion point) -1
                identityHashCode(nearbyKey) != keyHash -> return -(i + 1)
            }
        }

        // -(insertion point) -1
        return -(size + 1)
    }

    /**
     * Returns the value to which the specified key is mapped.
     * @return `null` if this map contains no mapping for the key.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun get(key: Key): Value? {
        val index = indexOfKey(key)
        return if (index >= 0) values[index] as Value else null
    }

    /**
     * Returns `true` if the map contains any key, `false` if the
     * map is empty.
     */
    fun isNotEmpty(): Boolean = size > 0

    /**
     * Clears the internal keys and values arrays.
     */
    fun clear() {
        size = 0
        keys.fill(null)
        values.fill(null)
    }

    /**
     * Returns `true` if [key] exists within the collection.
     */
    fun containsKey(key: Key): Boolean = indexOfKey(key) >= 0

    /**
     * Removes [key] from the collection and returns its value (if present).
     * @return `null` if this map doesn't contain a mapping for the key.
     */
    @Suppress("UNCHECKED_CAST")
    fun remove(key: Key): Value? {
        val index = indexOfKey(key)
        return if (index >= 0) {
            val currentValues = values
            val it = currentValues[index]
            val size = size
            val currentKeys = keys
            // Shifting the tail left over the removed slot keeps keys sorted. The vacated last
            // slot is nulled so its references are released.
            currentKeys.copyInto(currentKeys, index, index + 1, size)
            currentValues.copyInto(currentValues, index, index + 1, size)
            val newSize = size - 1
            currentKeys[newSize] = null
            currentValues[newSize] = null
            this.size = newSize
            it as Value
        } else {
            null
        }
    }

    /**
     * Sets the value for [key], doubling the arrays when they are full.
     */
    operator fun set(key: Key, value: Value) {
        val index = indexOfKey(key)
        if (index >= 0) {
            values[index] = value
        } else {
            val pointIndex = -(index + 1)
            val size = size
            val currentKeys = keys
            // keys and values are always the same length, so one check decides both resizes.
            val resize = size == currentKeys.size
            val newKeys = if (resize) arrayOfNulls<Any?>(size * 2) else currentKeys
            // For example, with capacity 16 full and insertion point 5, the new 32-slot array gets
            // old 5..15 at 6..16 and old 0..4 unchanged, and the key goes at 5.
            currentKeys.copyInto(newKeys, pointIndex + 1, pointIndex, size)
            if (resize) {
                currentKeys.copyInto(newKeys, endIndex = pointIndex)
            }
            newKeys[pointIndex] = key
            keys = newKeys
            val newValues = if (resize) arrayOfNulls<Any?>(this.size * 2) else values
            values.copyInto(newValues, pointIndex + 1, pointIndex, this.size)
            if (resize) {
                values.copyInto(newValues, endIndex = pointIndex)
            }
            newValues[pointIndex] = value
            values = newValues
            this.size++
        }
    }
}
