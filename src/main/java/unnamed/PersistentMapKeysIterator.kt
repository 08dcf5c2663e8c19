/*
 * Returns the key of each entry from the base entry iteration, calling advance after the read; a
 * null entry throws IllegalStateException.
 */
package unnamed

class PersistentMapKeysIterator<K, V>(
    map: PersistentOrderedMap<K, V>,
    iterator: Iterator<Map.Entry<K, V>>,
) : MapIteratorBase<K, V>(map, iterator), kotlin.collections.Iterator<K> {
    public override fun next(): K {
        val entry = nextEntry()
        if (entry === null) {
            throw IllegalStateException()
        }
        advance()
        return entry.key
    }
}
