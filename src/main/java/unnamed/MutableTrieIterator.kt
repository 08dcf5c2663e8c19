/*
 * Iterates a trie map builder while allowing remove and value replacement. next throws
 * ConcurrentModificationException when the builder's modCount differs from the recorded one, and
 * this iterator's own writes refresh that count. After such a write, the cursor path is rebuilt
 * from the new root down to the key the cursor held, so iteration resumes there.
 */
package unnamed

import java.util.ConcurrentModificationException

open class MutableTrieIterator<K, V, T>(
    val builder: TrieMapBuilder<K, V>,
    path: Array<TrieNodeCursor<K, V, T>>
) : NodeIterator<K, V, T>(builder.rootNode(), path), MutableIterator<T> {
    private var expectedModCount = builder.modCount()

    var canRemove = false
        private set
    /**
     * Key returned by the last next; remove deletes this key and then clears it.
     */
    var currentKey: K? = null

    fun checkForComodification() {
        if (builder.modCount() != expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    fun checkCanRemove() {
        if (!canRemove) {
            throw IllegalStateException()
        }
    }

    protected fun setValue(key: K, value: V) {
        // Keys not already in the builder are ignored, so this only replaces existing values.
        if (builder.containsKey(key)) {
            if (hasNext()) {
                val oldKey = currentKey()
                builder.put(key, value)
                removeAtNode(oldKey.hashCode(), builder.rootNode(), oldKey, pathIndex = 0)
            } else {
                builder.put(key, value)
            }
            expectedModCount = builder.modCount()
        }
    }

    override fun remove() {
        checkCanRemove()
        if (hasNext()) {
            val oldKey = currentKey()
            builder.remove(currentKey)
            removeAtNode(oldKey.hashCode(), builder.rootNode(), oldKey, pathIndex = 0)
        } else {
            builder.remove(currentKey)
        }
        currentKey = null
        canRemove = false
        expectedModCount = builder.modCount()
    }

    override fun next(): T {
        checkForComodification()
        currentKey = currentKey()
        canRemove = true
        return super.next()
    }

    /**
     * Shift grows by 5 per level: pathIndex 0 uses shift 0, pathIndex 6 uses 30, and pathIndex 7
     * gives 35, which takes the linear branch.
     */
    private fun removeAtNode(keyHash: Int, root: TrieNode<*, *>, key: Any?, pathIndex: Int) {
        // Beyond a shift of 30 the node's buffer is scanned linearly for the key.
        val indexInPath = pathIndex * 5
        if (indexInPath > 30) {
            path[pathIndex].setupCollisionIterator(root.buffer(), root.buffer().size, 0)
            while (path[pathIndex].getData() != key) {
                path[pathIndex].next()
            }
            setPathIndex(pathIndex)
        } else {
            // Single-bit mask for this level's hash segment; if the node stores an entry there,
            // the cursor stops at it, otherwise it enters the child node and recurses one level
            // deeper.
            val indexOnPath = 1 shl TrieHashing.indexSegment(keyHash, indexInPath)
            if (root.hasEntryAt(indexOnPath)) {
                val dataIndex = root.entryKeyIndex(indexOnPath)
                path[pathIndex].setupCollisionIterator(root.buffer(), root.entryCount() * 2, dataIndex)
                setPathIndex(pathIndex)
            } else {
                val nodeIndex = root.nodeIndex(indexOnPath)
                val node = root.nodeAtIndex(nodeIndex)
                path[pathIndex].setupCollisionIterator(root.buffer(), root.entryCount() * 2, nodeIndex)
                removeAtNode(keyHash, node, key, pathIndex + 1)
            }
        }
    }

}
