/*
 * Connects an HttpCall callback to a cancellable coroutine. A response resumes the coroutine, and
 * an I/O failure resumes it with that exception. Invoking this object cancels the call and ignores
 * any throwable.
 */
package unnamed

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class CallContinuation(
  private val call: HttpCall, private val continuation: CancellableContinuation<HttpResponse>
) : HttpCallback, (Throwable?) -> Unit {
  override fun onResponse(call: HttpCall, value: HttpResponse) {
    continuation.resume(value)
  }

  override fun onFailure(call: HttpCall, e: IOException) {
    // A failure on a canceled call leaves the continuation untouched.
    if (!call.isCanceled()) {
      continuation.resumeWithException(e)
    }
  }

  override fun invoke(cause: Throwable?) = try {
    call.cancel()
  } catch (ignored: Throwable) {
  }
}
