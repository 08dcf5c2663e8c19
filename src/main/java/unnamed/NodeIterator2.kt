/*
 * Iterates by following parent links from a fresh TreeNode built from lastNode, ending at a node
 * without a parent.
 */
package unnamed

class NodeIterator2<T: TreeNode.Named>(lastNode: TreeNode<T>): Iterator<TreeNode<T>> {

    private var nextNode: TreeNode<T> = TreeNode(lastNode.pathName, lastNode)

    override fun hasNext() = nextNode.parent != null

    override fun next() = nextNode.parent!!.also {
        nextNode = it
    }
}
