/*
 * Supplies a no-op callback used as CoroutineTask's default main block.
 */
package unnamed

object DefaultMainBlock : () -> Unit {
    override fun invoke() {
        /* NOOP */
    }
}
