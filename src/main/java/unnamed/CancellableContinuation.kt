package unnamed

import kotlin.coroutines.Continuation

/**
 * T is contravariant because values only flow in, through resume and tryResume. dispatchResume is
 * a member extension, so it can be called only with this continuation in scope and an
 * AbstractDispatcher as receiver. A successful tryResume is a two-step resume that must be
 * finished with completeResume.
 */
public interface CancellableContinuation<in T> : Continuation<T> {

    /**
     * True when this [CancellableContinuation] is active -- it has not completed or cancelled yet.
     */
    public val isActive: Boolean

    /**
     * Cancels the continuation with an optional cancellation [cause].
     * Returns `true` if cancellation successfully closes the coroutine task object.
     */
    public fun cancel(cause: Throwable? = null): Boolean

    /**
     * Registers [onCancellation] to be invoked on cancellation of this continuation.
     */
    public fun invokeOnCancellation(onCancellation: (cause: Throwable) -> Unit)

    /**
     * Dispatches resume of this continuation in the receiver dispatcher.
     */
    public fun AbstractDispatcher.dispatchResume(value: T)

    /**
     * Resumes this continuation with [value]; [onCancellation] handles a resume that arrives after cancellation.
     */
    public fun resume(value: T, onCancellation: ((cause: Throwable) -> Unit)?)

    /**
     * Tries to resume this continuation with a given value and returns a non-null object token if it was successful,
     * or `null` otherwise (it was already resumed or cancelled). When a non-null object was returned,
     * [completeResume] must be invoked with it.
     *
     * When [idempotent] is **not** `null`, this function performs _idempotent_ operation that could
     * be cancelled with the returned token by calling [completeResume].
     */
    public fun tryResume(value: T, idempotent: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any?

    /**
     * Completes continuation that is resumed, see [tryResume].
     */
    public fun completeResume(token: Any)

}
