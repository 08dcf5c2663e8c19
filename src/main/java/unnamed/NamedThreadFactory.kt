/*
 * Wraps the platform default thread factory so each thread it creates is named with the given
 * prefix and a running count.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(private val name: String) : ThreadFactory {
    private val threadFactory: ThreadFactory = Executors.defaultThreadFactory()
    private val atomicInteger: AtomicInteger = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        return threadFactory.newThread(r).apply {
            // The counter increments before use, so names run prefix-th-1, prefix-th-2, and so on,
            // and concurrent calls never share a number.
            this.name = "${this@NamedThreadFactory.name}-th-${atomicInteger.incrementAndGet()}"
        }
    }
}
