/*
 * Starts the callable once, at construction, by handing a FutureTask to bu2.u().execute; get then
 * blocks on a one-shot latch until the task has stored its value or failed.
 */
package unnamed

import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask

/**
 * Runs [callable] on a background executor; [get] blocks until its result is available.
 */
class AsyncValue<T>(callable: Callable<T>) {
    @JvmField
    var value: T? = null

    @JvmField
    var latch: CountDownLatch? = CountDownLatch(1)

    init {
        bu2.u().execute(FutureTask<Void?> {
            try {
                value = callable.call()
            } finally {
                // Counted down in finally, so waiters wake even when the callable throws, and get
                // then returns null.
                latch?.countDown()
            }
            null
        })
    }

    fun get(): T? {
        awaitLatch()
        return value
    }

    fun awaitLatch() {
        val latch = latch
        if (latch == null) {
            return
        }
        try {
            latch.await()
        } catch (e: InterruptedException) {
        }
    }
}
