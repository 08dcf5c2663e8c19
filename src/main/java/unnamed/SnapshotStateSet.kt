/*
 * Exposes a map's keys as a mutable set: lookups and removals go straight to the map, adding is
 * unsupported, and iteration walks the map's readable entries.
 */
package unnamed

/** Key set view of a [PersistentOrderedMap]. */
internal class SnapshotStateSet<K, V>(map: PersistentOrderedMap<K, V>) :
  MapBackedSet<K, V, K>(map) {

  override operator fun contains(element: K): Boolean {
    return map.containsKey(element)
  }

  override fun containsAll(elements: Collection<K>): Boolean {
    return if (elements.isEmpty()) true else elements.all { map.containsKey(it) }
  }

  override fun add(element: K): Nothing = unsupported()

  override fun addAll(elements: Collection<K>): Nothing = unsupported()

  override fun iterator(): PersistentMapKeysIterator<K, V> {
    return PersistentMapKeysIterator(map, map.readable.map.entries.iterator())
  }

  override fun remove(element: K): Boolean {
    return map.remove(element) != null
  }

  override fun removeAll(elements: Collection<K>): Boolean {
    // The removal sits left of || so it runs for every element; with removed first, evaluation
    // would short-circuit after the first hit.
    return elements.fold(false) { removed, element ->
      map.remove(element) != null || removed
    }
  }

  override fun retainAll(elements: Collection<K>): Boolean {
    val elementSet = elements.toSet()
    // Walks the map's current entries and drops every key missing from the given elements.
    var modified = false
    // Does all removals in one update pass; modified reports whether any key was dropped.
    map.update { builder ->
      for (entry in map.entries) {
        if (entry.key !in elementSet) {
          builder.remove(entry.key)
          modified = true
        }
      }
    }
    return modified
  }
}
