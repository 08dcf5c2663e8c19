/*
 * Abstract ValueHolder subtype that passes its value straight to the superclass.
 */
package unnamed

abstract class ValueWrapper<T : Any?>(value: T) : ValueHolder<T>(value)
