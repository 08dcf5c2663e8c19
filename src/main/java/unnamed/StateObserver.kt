/*
 * Abstract affected-object handler; toString joins two co1 results with '@'.
 */
package unnamed

abstract class StateObserver {
    abstract fun handleAffected(affected: Any): Any?

    override fun toString(): String {
        return "${co1.a(this)}@${co1.b(this)}"
    }
}
