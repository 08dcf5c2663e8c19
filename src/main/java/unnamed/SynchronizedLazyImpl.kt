/*
 * Computes a value at most once on success, using a double-checked read of a volatile field. The
 * first reader runs the initializer inside synchronized(lock), stores the result and drops the
 * initializer. Later readers return the stored value without locking. When no lock is passed, the
 * instance itself serves as the monitor.
 */
package unnamed

import java.io.Serializable

class SynchronizedLazyImpl<T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    @JvmField
    var initializer: (() -> T)? = initializer

    @Volatile
    @JvmField
    var _value: Any? = UNINITIALIZED_VALUE

    @JvmField
    val lock: Any = lock ?: this

    public override fun isInitialized(): Boolean {
        return _value !== UNINITIALIZED_VALUE
    }

    public override fun toString(): String {
        return if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    }

    /**
     * Serializing forces initialization and writes the object built by x54 from the value instead
     * of this instance.
     */
    private fun writeReplace(): Any {
        return x54(value)
    }

    public override val value: T
        get() {
            val v1 = _value
            // This is the fast path: once the value is set, the volatile read returns it without
            // taking the lock.
            if (v1 !== UNINITIALIZED_VALUE) {
                return v1 as T
            }
            val t = synchronized(lock) {
                val v2 = _value
                if (v2 !== UNINITIALIZED_VALUE) {
                    v2 as T
                } else {
                    // If the initializer throws, _value stays unset and the initializer is kept,
                    // so the next access runs it again.
                    val newValue = initializer!!.invoke()
                    _value = newValue
                    initializer = null
                    newValue
                }
            }
            return t
        }
}
