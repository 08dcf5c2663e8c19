/*
 * Extends Toggleable with a query for whether it is currently active.
 */
package unnamed

internal interface Toggleable2 : Toggleable {
    fun isActive(): Boolean
}
