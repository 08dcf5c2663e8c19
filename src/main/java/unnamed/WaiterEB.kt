/*
 * Holds a p2a and shows it inside "WaiterEB(...)" from toString.
 */
package unnamed

class WaiterEB(waiter: p2a) {

    val waiter: p2a = waiter

    override fun toString(): String {
        return "WaiterEB($waiter)"
    }

}
