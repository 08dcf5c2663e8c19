/*
 * Provides a Compose frame clock backed by the main-thread Choreographer. Each withFrameNanos call
 * suspends and posts a FrameCallbackResumer, which runs onFrame on the next frame and resumes the
 * caller. It also registers a FrameCallbackRemover, so cancelling the caller withdraws the pending
 * callback.
 */
package unnamed

import android.view.Choreographer
import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

object DefaultChoreographerFrameClock : MonotonicFrameClock {
    // Obtained on the main thread, blocking until it is available
    internal val choreographer: Choreographer = runBlocking(Dispatchers.Main.immediate) {
        Choreographer.getInstance()
    }

    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
        return suspendCancellableCoroutine { continuation ->
            val callback = FrameCallbackResumer(continuation, onFrame)
            choreographer.postFrameCallback(callback)
            continuation.invokeOnCancellation(FrameCallbackRemover(callback))
        }
    }
}
