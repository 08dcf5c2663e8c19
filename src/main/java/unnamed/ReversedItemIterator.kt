package unnamed

/**
 * An [Iterator] over the child descriptors of [descriptor], in index order.
 *
 * @see ReversedNameIterator
 */
class ReversedItemIterator(private val descriptor: g28) : Iterator<g28> {
    private var remaining = descriptor.d()
    /**
     * The index is d() minus remaining: d() = 3 yields 0, 1, 2.
     */
    override fun next(): g28 = descriptor.g(descriptor.d() - remaining--)

    override fun hasNext(): Boolean = remaining > 0
}
