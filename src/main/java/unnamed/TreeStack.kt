package unnamed

/**
 * Applier that remembers the visited nodes, so [pop] returns to the previous one.
 */
abstract class TreeStack<T : Any>(val root: T) : NodeApplier<T> {
    private val history = mutableListOf<T>()
    override var current = root

    final override fun clear() {
        history.clear()
        current = root
        onReset()
    }

    override fun push(node: T) {
        // The node being left is saved so pop can return to it.
        history.add(current)
        current = node
    }

    abstract fun onReset()

    override fun pop() {
        // Popping with an empty history throws IllegalStateException, since there is no earlier
        // node to return to.
        check(history.isNotEmpty())
        current = history.removeAt(history.lastIndex)
    }
}
