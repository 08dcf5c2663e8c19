/*
 * Supplies a no-op callback used as CoroutineTask's default background work.
 */
package unnamed

object DefaultRunInBackground : () -> Unit {
    override fun invoke() {
        /* NOOP */
    }
}
