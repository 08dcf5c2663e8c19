/*
 * Supplies a mutable set whose size is recomputed through computeSize on every read.
 */
package unnamed

import java.util.AbstractSet

abstract class CountedSet<E> : AbstractSet<E>(), MutableSet<E> {
    final override val size: Int
        get() = computeSize()

    abstract fun computeSize(): Int
}
