/*
 * A single shared ValueHolder over Any whose held value is null.
 */
package unnamed

internal object EmptyObjectHolder : ValueHolder<Any>(null)
