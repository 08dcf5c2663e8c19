package unnamed

import java.util.concurrent.TimeUnit

/**
 * A policy describing the timeout of an operation.
 *
 * This will either be a delay on the main thread or an extremely long delay off the main thread.
 */
internal class OperationTimeoutPolicy {
    /**
     * Recomputed on every read: 4000 ms on the main thread, otherwise Long.MAX_VALUE, which is in
     * effect unbounded.
     */
    val timeout: Long
        get() {
            return if (MainThreadChecker.isMainThread()) {
                OPERATION_TIMEOUT
            } else {
                Long.MAX_VALUE
            }
        }

    internal companion object {
        private val OPERATION_TIMEOUT = TimeUnit.SECONDS.toMillis(4)
    }
}
