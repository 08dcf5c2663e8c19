/*
 * A tree of nodes where each node holds its own named items in items, its child nodes in
 * mChildren, and a mutable link to its parent.
 */
package unnamed

class TreeNode<T : TreeNode.Named>(
    val pathName: String,
    var parent: TreeNode<T>?,
) : Iterable<TreeNode<T>> {
    val mChildren: ArrayList<TreeNode<T>> = ArrayList()
    val items: ArrayList<T> = ArrayList()

    val childCount: Int get() = mChildren.size
    val itemCount: Int get() = items.size

    fun getChild(pos: Int): TreeNode<T> {
        return mChildren[pos]
    }

    /**
     * Recursive total of this node's items plus those of every descendant; a node without children
     * returns its itemCount.
     */
    fun countAllItems(): Int {
        var count: Int = itemCount
        for (node in mChildren) {
            count += node.countAllItems()
        }
        return count
    }

    override fun iterator(): NodeIterator2<T> {
        return NodeIterator2(this)
    }

    interface Named {
        val name: String
    }
}
