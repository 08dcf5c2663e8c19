/*
 * Lets coroutines suspend until the next frame and resumes them all at once when resumeAwaiters is
 * called with a frame time. One lock guards the pending list, the spare list and the stored
 * failure. The first awaiter added to an empty list triggers onNewAwaiters. After cancel, every
 * pending awaiter and every later caller fails with the stored cause.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class BroadcastFrameClock(
    private val onNewAwaiters: (() -> Unit)?
) : FrameClock {

    private val lock = Any()
    private var failure: Throwable? = null
    private var awaiters = mutableListOf<FrameAwaiter<*>>()
    private var spareList = mutableListOf<FrameAwaiter<*>>()

    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = suspendCancellableCoroutine { co ->
        val awaiter = FrameAwaiter(onFrame, co)

        val shouldUpdateListeners = synchronized(lock) {
            failure?.let {
                co.resumeWithException(it)
                return@suspendCancellableCoroutine
            }

            // This is true only when the list was empty before the add, so onNewAwaiters fires
            // once per batch of waiters, not once per caller.
            awaiters.isEmpty().also { awaiters.add(awaiter) }
        }

        co.invokeOnCancellation {
            synchronized(lock) { awaiters.remove(awaiter) }
        }

        if (!shouldUpdateListeners) return@suspendCancellableCoroutine

        onNewAwaiters?.let { listener ->
            try {
                listener()
            } catch (t: Throwable) {
                // A throwing listener fails the whole clock, so this awaiter and every other
                // pending one receive the exception.
                cancel(t)
            }
        }
    }

    fun cancel(cause: Throwable) {
        synchronized(lock) {
            if (failure == null) {
                failure = cause
                awaiters.forEachFast {
                    it.continuation.resumeWithException(cause)
                }
                awaiters.clear()
            }
        }
    }

    fun hasAwaiters(): Boolean {
        synchronized(lock) {
            return awaiters.isNotEmpty()
        }
    }

    fun resumeAwaiters(frameTimeNanos: Long) {
        synchronized(lock) {
            val list = awaiters
            // Because the lists are swapped, awaiters added while this batch is being resumed go
            // into the fresh list and wait for the next frame.
            awaiters = spareList
            spareList = list

            val size = list.size
            for (i in 0 until size) {
                list[i].resumeWithFrame(frameTimeNanos)
            }
            list.clear()
        }
    }

    private class FrameAwaiter<R>(
        val onFrame: (Long) -> R,
        val continuation: Continuation<R>
    ) {
        fun resumeWithFrame(frameTimeNanos: Long) {
            continuation.resumeWith(runCatching { onFrame(frameTimeNanos) })
        }
    }
}
