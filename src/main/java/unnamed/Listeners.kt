/*
 * Provides attach and detach entry points for a node applier; @JvmStatic lets Java call them as
 * static methods.
 */
package unnamed

internal class Listeners<N> {
    companion object {
        // Both hooks do nothing.
        @JvmStatic
        fun attach(nodeApplier: NodeApplier<*>) {
        }

        @JvmStatic
        fun detach(nodeApplier: NodeApplier<*>) {
        }
    }
}
