/*
 * Holds a mutable enabled flag, false by default; the subclass adds an optional source.
 */
package unnamed

abstract class BooleanState {
    var enabled: Boolean = false
    class BooleanStateWithSource : BooleanState() {
        var source: BooleanSource? = null
    }
}
