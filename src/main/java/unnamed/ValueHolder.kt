package unnamed

/**
 * Mutable box whose value stays null until set, so readers must handle null.
 */
class ValueHolder<T> {
    var value: T? = null
}
