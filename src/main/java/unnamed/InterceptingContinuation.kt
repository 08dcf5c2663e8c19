/*
 * Provides a coroutine continuation base that asks the context's ContinuationInterceptor to wrap
 * it once, caches that wrapper, and on release hands the wrapper back to the interceptor before
 * marking the slot completed. intercepted() has to run before releaseIntercepted() for anything to
 * be handed back.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation

abstract class InterceptingContinuation(
  completion: Continuation<Any?>?,
  private val _context: CoroutineContext?,
) : BaseContinuationImpl(completion) {

  /**
   * Takes the completion's context, so a null completion leaves the context null and reading
   * context then throws.
   */
  constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

  @Transient
  private var intercepted: Continuation<Any?>? = null

  override val context: CoroutineContext
    get() = _context!!

  fun intercepted(): Continuation<Any?> {
    return intercepted ?: let {
      context[ContinuationInterceptor]?.interceptContinuation(this) ?: this
    }.also {
      this.intercepted = it
    }
  }

  protected override fun releaseIntercepted() {
    intercepted?.let {
      // Only a continuation actually wrapped by the interceptor is handed back to it
      if (it !== this) {
        context[ContinuationInterceptor]!!.releaseInterceptedContinuation(it)
      }
    }
    intercepted = CompletedContinuation
  }
}
