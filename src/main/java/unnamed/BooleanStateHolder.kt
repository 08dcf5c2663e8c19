/*
 * Declares a type that exposes one read-only Boolean value through a State2 wrapper.
 */
package unnamed

interface BooleanStateHolder {

    val state: State2<Boolean>
}
