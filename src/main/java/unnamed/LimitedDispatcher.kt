package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class LimitedDispatcher(
    /**
     * Dispatcher the tasks actually run on; at most [parallelism] workers use it at the same time.
     * Incoming tasks are queued, and each worker drains the queue until it is empty.
     */
    val dispatcher: AbstractDispatcher,
    val parallelism: Int
) : AbstractDispatcher(), Delay {
    /**
     * Count of workers holding a slot. It is changed only through runningWorkersUpdater, and never
     * exceeds parallelism.
     */
    @Volatile
    private var runningWorkers = 0
    /**
     * Delays go to the wrapped dispatcher when it implements Delay, otherwise to DefaultDelay.
     */
    val delegate: Delay = dispatcher as? Delay ?: DefaultDelay
    val queue = LockFreeTaskQueue<Runnable>(false)
    val lock = Any()

    public override fun limitedParallelism(parallelism: Int): AbstractDispatcher {
        parallelism.checkParallelism()
        // A limit at or above this one cannot narrow anything, so this dispatcher is returned as
        // is.
        if (parallelism >= this.parallelism) return this
        return super.limitedParallelism(parallelism)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        dispatchInternal(block) { worker ->
            dispatcher.dispatch(this, worker)
        }
    }

    override fun dispatchInternal(context: CoroutineContext, block: Runnable) {
        dispatchInternal(block) { worker ->
            dispatcher.dispatchInternal(this, worker)
        }
    }

    private inline fun dispatchInternal(block: Runnable, dispatch: (Runnable) -> Unit) {
        // Add task to queue so running workers will be able to see that
        queue.addLast(block)
        // Answer "what is the current number of running workers?"
        if (runningWorkersUpdater.get(this) >= parallelism) return
        /*
         * This check has fairness problem: it's possible that the current worker is finishing with
         * queue.isEmpty() == true and then helper will be scheduled, grab a worker and finish it.
         * It's ok, at some point original worker will be back or another dispatch will happen
         * which will help us to progress.
         */
        if (!tryAcquireWorker()) return
        // Null means other workers drained the queue meanwhile. takeTask has then already released
        // the slot just acquired.
        val obtainedTask = takeTask() ?: return
        val worker = Worker(obtainedTask)
        dispatch(worker)
    }

    /*
     * Takes the next queued task. When the queue is empty, the worker is released,
     * unless a task arrived in the meantime, in which case the worker is taken back
     * and the loop goes on.
     */
    fun takeTask(): Runnable? {
        while (true) {
            queue.removeFirstOrNull()?.let { return it }
            synchronized(lock) {
                // The slot is released and the queue rechecked under the lock. A task added after
                // the empty read then still gets this worker instead of being stranded.
                runningWorkersUpdater.decrementAndGet(this)
                if (queue.size == 0) return null
                runningWorkersUpdater.incrementAndGet(this)
            }
        }
    }

    fun tryAcquireWorker(): Boolean {
        synchronized(lock) {
            if (runningWorkersUpdater.get(this) >= parallelism) return false
            runningWorkersUpdater.incrementAndGet(this)
            return true
        }
    }

    inner class Worker(var task: Runnable) : Runnable {
        override fun run() {
            var fairnessCounter = 0
            while (true) {
                try {
                    task.run()
                } catch (e: Throwable) {
                    // A failing task is reported, and the worker goes on to the next task instead
                    // of stopping.
                    handleCoroutineException(EmptyCoroutineContext, e)
                }

                // Returning on null is correct because takeTask has already given back this
                // worker's slot.
                task = takeTask() ?: return
                // 16 is our out-of-thin-air constant to emulate fairness
                if (++fairnessCounter >= 16 && dispatcher.isDispatchNeeded(this@LimitedDispatcher)) {
                    // Do "yield" to let other views execute their runnables as well
                    dispatcher.dispatch(this@LimitedDispatcher, this)
                    // The same worker is re-dispatched with its slot and next task, so the running
                    // count stays unchanged.
                    return
                }
            }
        }
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return delegate.invokeOnTimeout(timeMillis, block, context)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        delegate.scheduleResumeAfterDelay(timeMillis, continuation)
    }

    companion object {
        @JvmField
        val runningWorkersUpdater: AtomicIntegerFieldUpdater<LimitedDispatcher> =
            AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher::class.java, "runningWorkers")
    }
}
