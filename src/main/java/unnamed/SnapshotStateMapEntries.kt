/*
 * Exposes a SnapshotStateMap's entries as a mutable set. An entry is a member when its value
 * equals the map's value for its key, and removals delete by key through the map. add and addAll
 * are typed Nothing, so they never complete normally. retainAll rebuilds the persistent map
 * directly and commits only if no other writer got in between; otherwise it retries.
 */
package unnamed

internal class SnapshotStateMapEntries<K, V>(
    map: SnapshotStateMap<K, V>
) : MapBackedSet<K, V, MutableMap.MutableEntry<K, V>>(map) {

    override fun add(element: MutableMap.MutableEntry<K, V>) = addEntry(element)

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>) = addAllEntries(elements)

    override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean {
        return removeEntry(element)
    }

    /**
     * Removes by key alone and ignores each entry's value. The result is true if any key was
     * present, because the || removed term keeps the flag set once true.
     */
    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        var removed = false

        elements.forEach {
            if (map.remove(it.key) != null || removed) {
                removed = true
            }
        }

        return removed
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        // If elements holds duplicate keys, the last one's value wins.
        val elementMap = elements.map { Pair(it.key, it.value) }.toMap()
        val stateMap = map
        var modified = false
        do {
            val result: PersistentMap<K, V>?
            val snapshotId: Int
            // Reads result and snapshotId under the same lock so both describe one state.
            synchronized(ad8.a()) {
                val current = ic8.B(stateMap.firstStateRecord as SnapshotStateMap.StateMapStateRecord<K, V>)
                result = current.g()
                snapshotId = current.h()
            }

            val builder = result!!.builder()

            val entryIterator = stateMap.entries.iterator()
            while (entryIterator.hasNext()) {
                val (key, value) = entryIterator.next()
                // An entry survives only when elements holds its key with an equal value. For
                // example, retaining a=2 removes a from a map holding a=1.
                if (!(elementMap.containsKey(key) && elementMap[key] == value)) {
                    builder.remove(key)
                    modified = true
                }
            }

            val persistentMap = builder.build()
            // An unchanged map needs no new record, so it returns early.
            if (persistentMap == result) return modified

            val previous = stateMap.firstStateRecord as SnapshotStateMap.StateMapStateRecord<K, V>
            ic8.F()
            val snapshot: Snapshot
            var replaced: Boolean
            synchronized(ic8.E()) {
                snapshot = Snapshot.e.b()
                val state = ic8.c0(previous, stateMap, snapshot)
                synchronized(ad8.a()) {
                    // The commit happens only if the state still carries the snapshotId read
                    // earlier. Bumping the id makes any concurrent writer holding the old id redo
                    // its rebuild.
                    if (state.h() == snapshotId) {
                        state.i(persistentMap)
                        state.j(state.h() + 1)
                        replaced = true
                    } else {
                        replaced = false
                    }
                }
            }
            ic8.M(snapshot, stateMap)
        } while (!replaced)

        return modified
    }

    internal fun containsEntry(element: Map.Entry<K, V>) =
        map[element.key] == element.value

    internal fun addEntry(element: Map.Entry<K, V>): Nothing {
        ad8.b()
    }

    internal fun addAllEntries(elements: Collection<Map.Entry<K, V>>): Nothing {
        ad8.b()
    }

    internal fun removeEntry(element: Map.Entry<K, V>) = map.remove(element.key) != null

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> =
        SnapshotStateMapEntriesIterator(map, map.f().g().entries.iterator())

    override fun contains(element: MutableMap.MutableEntry<K, V>): Boolean {
        return containsEntry(element)
    }

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        return elements.all { contains(it) }
    }
}
