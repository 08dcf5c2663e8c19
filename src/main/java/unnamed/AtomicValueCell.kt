package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A [StateFlow] whose value can also be set directly or replaced with [compareAndSet].
 */
public interface AtomicValueCell<T> : StateFlow<T>, MutableSharedFlow<T> {
    /**
     * This is redeclared as var so the cell can be written directly, not only through emit.
     */
    public override var value: T

    public fun compareAndSet(expect: T, update: T): Boolean
}
