/*
 * Saves the earlier state of each thread context element pushed into its n slots, then restores
 * them from the last slot back to the first.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ContextStash(
    @JvmField val context: CoroutineContext,
    n: Int
) {
    var count = 0

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val values = arrayOfNulls<Any?>(n)

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val updaters = arrayOfNulls<ThreadContextElement<Any?>>(n)

    fun push(z: ThreadContextElement<*>, oldState: Any?) {
        values[count] = oldState
        // The index is taken before count grows, so pushes fill slots in order, and a push past n
        // throws.
        updaters[count++] = z as ThreadContextElement<Any?>
    }

    fun restore(context: CoroutineContext) {
        // Compute from the end to the start
        for (i in updaters.size - 1 downTo 0) {
            updaters[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
