/*
 * Adapts a completion handler into a cancel handler; cancellation and direct invocation both
 * forward the cause unchanged.
 */
package unnamed

internal class InvokeOnCancel(
    private val handler: CompletionHandler
) : CancelHandler() {
    override fun onCancellation(cause: Throwable?) = handler.invoke(cause)
    override fun invoke(cause: Throwable?) = handler.invoke(cause)
    override fun toString() = "InvokeOnCancel[${handler.classSimpleName}@${hexAddress}]"
}
