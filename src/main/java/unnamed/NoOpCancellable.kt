/*
 * Provides a shared Cancellable whose cancel call does nothing.
 */
package unnamed

object NoOpCancellable : Operation.Cancellable {
    override fun cancel() = Unit
}
