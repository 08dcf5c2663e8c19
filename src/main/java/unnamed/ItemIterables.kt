package unnamed

/**
 * The child descriptors of this descriptor, in index order.
 */
fun g28.childDescriptors(): Iterable<g28> = ReversedItemIterable(this)

/**
 * The child names of this descriptor, in index order.
 */
fun g28.childNames(): Iterable<String> = ReversedNameIterable(this)

/**
 * An [Iterable] over the child descriptors of [descriptor], in index order.
 */
class ReversedItemIterable(private val descriptor: g28) : Iterable<g28> {
    // Each call builds a fresh iterator, so the iterable can be walked more than once.
    override fun iterator(): Iterator<g28> = ReversedItemIterator(descriptor)
}

/**
 * An [Iterable] over the child names of [descriptor], in index order.
 */
class ReversedNameIterable(private val descriptor: g28) : Iterable<String> {
    /**
     * A fresh iterator per call, as above.
     */
    override fun iterator(): Iterator<String> = ReversedNameIterator(descriptor)
}
