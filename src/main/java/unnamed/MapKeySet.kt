/*
 * Read-only key view of a PairedHashMap: size and membership queries go to the map, and iteration
 * starts at its root node.
 */
package unnamed

internal class MapKeySet<K, V>(
    private val map: PairedHashMap<K, V>,
) : AbstractSet<K>() {
    override val size: Int get() = map.size

    override fun contains(element: K): Boolean {
        return map.containsKey(element)
    }

    override fun iterator(): Iterator<K> {
        return PairedHashNode(map.rootNode())
    }
}
