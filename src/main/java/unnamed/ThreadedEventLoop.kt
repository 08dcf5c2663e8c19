/*
 * Base for event loops that run on one thread, which subclasses supply; wakeThread unparks that
 * thread when called from other threads.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadedEventLoop : BaseEventLoop() {

    abstract fun getThread(): Thread

    open fun scheduleResume(
        time: Long,
        continuation: TimedEventLoop.ScheduledTask
    ) {
        // Unless overridden, delayed resumptions are handed to FallbackExecutor.
        FallbackExecutor.schedule(time, continuation)
    }

    /** Unparks the loop thread unless called from that thread itself. */
    fun wakeThread() {
        val loopThread = getThread()
        if (Thread.currentThread() !== loopThread) {
            ParkingSupport.beforeUnpark()
            LockSupport.unpark(loopThread)
        }
    }
}
