/*
 * Intercepts coroutine continuations by wrapping each one in a DispatchedContinuation tied to this
 * dispatcher, and subclasses decide how blocks run by implementing dispatch. The companion key
 * lets the element be stored under ContinuationInterceptor and still be fetched as this type.
 * limitedParallelism checks the count and then wraps this dispatcher in a LimitedDispatcher.
 * releaseInterceptedContinuation casts without checking, so it must only receive continuations
 * that interceptContinuation handed out.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

internal abstract class AbstractDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    @ExperimentalStdlibApi
    companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, AbstractDispatcher>(ContinuationInterceptor, { it as? AbstractDispatcher })

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * By default a yield is handled exactly like a normal dispatch.
     */
    public open fun dispatchYield(context: CoroutineContext, block: Runnable): Unit = dispatch(context, block)

    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    public open fun limitedParallelism(parallelism: Int): AbstractDispatcher {
        checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism)
    }

    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        // interceptContinuation only hands out DispatchedContinuation instances
        (continuation as DispatchedContinuation<*>).release()
    }

    override fun toString(): String =
        "$classSimpleName@${hexAddress}"
}
