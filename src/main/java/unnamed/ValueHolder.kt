package unnamed

/**
 * Mutable box whose value is null unless given or set, so readers must handle null.
 */
open class ValueHolder<T>(var value: T? = null)
