/*
 * Declares two launch extensions whose suspend blocks produce R; the second passes each value of a
 * CollectSource to its block.
 */
package unnamed

interface ScopedCollector<R> {
    fun CollectScope.launch(block: suspend () -> R)

    fun <Q> CollectSource<out Q>.launchWithResult(block: suspend (Q) -> R)
}
