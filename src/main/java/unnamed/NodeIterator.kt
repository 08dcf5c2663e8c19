/*
 * Walks a map trie depth-first and yields one T per stored value, keeping one cursor per trie
 * level in path. pathIndex names the level whose cursor sits on a value. Each next reads that
 * value and then advances, so hasNext only returns a stored flag, which advance clears once every
 * level is used up.
 */
package unnamed

internal abstract class NodeIterator<K, V, T>(node: MapNode<K, V>, protected val path: Array<NodePathEntry<K, V, T>>) : Iterator<T> {
    private var hasNextValue: Boolean = true
    protected var pathIndex: Int = 0

    init {
        path[0].setNode(node.buffer, node.dataSize * 2)
        advance()
    }

    override fun next(): T {
        checkHasNext()
        val result = path[pathIndex].next()
        advance()
        return result
    }

    override fun hasNext(): Boolean = hasNextValue

    protected fun currentKey(): K {
        checkHasNext()
        return path[pathIndex].key()
    }

    private fun advance() {
        if (path[pathIndex].isValue())
            return
        var r = pathIndex
        while (r > -1) {
            var leafIndex = findLeafNode(r)
            if (leafIndex == -1 && path[r].hasChild()) {
                // try to move to next child at this level
                path[r].moveNext()
                leafIndex = findLeafNode(r)
            }
            if (leafIndex != -1) {
                pathIndex = leafIndex
                return
            } else {
                // Before this used-up level is reset to the empty node, the parent cursor steps
                // past the child it pointed to, so the next pass resumes at the parent's following
                // slot.
                if (r > 0) path[r - 1].moveNext()
                path[r].setNode(MapNode.EMPTY.buffer, 0)
                r -= 1
            }
        }
        hasNextValue = false
    }

    private fun findLeafNode(pathIndex: Int): Int {
        if (path[pathIndex].isValue())
            return pathIndex
        if (path[pathIndex].hasChild()) {
            val child = path[pathIndex].childNode()
            // the last level of the trie only contains entries
            if (pathIndex == 6) {
                // The cursor therefore spans the child's whole buffer, not just the first dataSize
                // * 2 slots used at higher levels.
                path[pathIndex + 1].setNode(child.buffer, child.buffer.size)
            } else {
                path[pathIndex + 1].setNode(child.buffer, child.dataSize * 2)
            }
            return findLeafNode(pathIndex + 1)
        }
        return -1
    }

    private fun checkHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

}
