/*
 * Iterator map entry whose setValue caches the new value, passes the key and new value to the
 * parent iterator's b, and returns the old value.
 */
package unnamed

class IteratorMapEntry<K, V>(private val parentIterator: el6<K, V>, key: K, value: V) : w85<K, V>(key, value), MutableMap.MutableEntry<K, V> {
    private var v: V = value

    override val value: V
        get() = this.v

    /**
     * Changes only this entry's cached value and does not notify the parent iterator.
     */
    fun setCurrentValue(v: V) {
        this.v = v
    }

    override fun setValue(v: V): V {
        val old = this.value
        this.setCurrentValue(v)
        this.parentIterator.b(this.key, v)
        return old
    }
}
