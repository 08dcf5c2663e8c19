/*
 * Single-method contract: implementers expose reset(), taking no arguments, returning nothing.
 */
package unnamed

interface Resettable {
    fun reset()
}
