package unnamed

/**
 * An [Iterator] over the child names of [descriptor], in index order.
 *
 * @see ReversedItemIterator
 */
class ReversedNameIterator(private val descriptor: g28) : Iterator<String> {
    private var remaining = descriptor.d()
    /**
     * Counting remaining down makes indices rise: d() = 2 yields 0, then 1.
     */
    override fun next(): String = descriptor.e(descriptor.d() - remaining--)

    override fun hasNext(): Boolean = remaining > 0
}
