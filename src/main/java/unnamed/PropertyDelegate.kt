/*
 * Extends the read-only delegate contract with a setter, giving a read-write delegate.
 */
package unnamed

interface PropertyDelegate<T, V> : ReadablePropertyDelegate<T, V> {
    public override fun getValue(thisRef: T, property: PropertyReference<*>): V

    public fun setValue(thisRef: T, property: PropertyReference<*>, value: V)
}
