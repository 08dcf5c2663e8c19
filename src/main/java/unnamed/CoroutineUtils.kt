/*
 * Top-level extension functions and properties over Job, CoroutineContext and
 * CancellableContinuation, each passing its receiver and arguments straight to JobOperations or
 * FutureOperations. They keep no state and add no logic of their own, so any handling of null
 * parents, null causes or finished jobs is whatever those operations define.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.Future

public fun Job(parent: Job? = null): CompletableJob = JobOperations.Job(parent)

public fun CoroutineContext.cancelChild(cause: CancellationException? = null): Unit = JobOperations.cancelChild(this, cause)

public inline fun Job.cancel(message: String, cause: Throwable? = null) { JobOperations.cancel(this, message, cause) }

public suspend fun Job.join(): Unit = JobOperations.join(this)

/**
 * Delegates to FutureOperations, unlike every other function here, which uses JobOperations.
 */
public inline fun CancellableContinuation<*>.cancelFutureOnCompletion(future: Future<*>): Unit = FutureOperations.cancelFutureOnCompletion(this, future)

public fun Job.attachChild(child: ChildHandle): ChildHandle = JobOperations.attachChild(this, child)

public fun CoroutineContext.complete(): Unit = JobOperations.complete(this)

public fun Job.cancelChildren(): Unit = JobOperations.cancelChildren(this)

public val CoroutineContext.job: Job get() = JobOperations.job(this)

public val CoroutineContext.isActive: Boolean get() = JobOperations.isActive(this)
