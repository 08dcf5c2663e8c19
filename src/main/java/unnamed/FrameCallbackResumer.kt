/*
 * Choreographer callback that runs onFrame with the frame time, then resumes the suspended caller
 * with the result or with any Throwable it threw.
 */
package unnamed

import android.view.Choreographer
import kotlinx.coroutines.CancellableContinuation

class FrameCallbackResumer<R>(private val continuation: CancellableContinuation<R>, private val onFrame: (Long) -> R) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        val kResult = runCatching { onFrame(frameTimeNanos) }
        this.continuation.resumeWith(kResult)
    }
}
