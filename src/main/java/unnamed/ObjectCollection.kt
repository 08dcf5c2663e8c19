/*
 * A collection of Any that is always empty. Its size is 0, contains is always false, and iteration
 * yields nothing; containsAll is true only when the argument is empty.
 */
package unnamed

open class ObjectCollection : Collection<Any> {
    public override val size: Int
        get() {
            return 0
        }

    public override fun isEmpty(): Boolean {
        return true
    }

    public override operator fun contains(element: Any): Boolean {
        return false
    }

    public override fun containsAll(elements: Collection<Any>): Boolean {
        return elements.isEmpty()
    }

    public override fun iterator(): Iterator<Any> {
        return emptyList<Any>().iterator()
    }
}
