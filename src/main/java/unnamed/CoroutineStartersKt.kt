package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

/**
 * Creates a coroutine with receiver
 */
public fun <R, T> (suspend R.() -> T).createCoroutine(receiver: R, completion: Continuation<T>): Continuation<Unit> =
    SafeContinuation(createCoroutineUnintercepted(receiver, completion).intercepted(), COROUTINE_SUSPENDED)

/**
 * Starts a coroutine without receiver and with result type [T].
 * This function creates and starts a new, fresh instance of this suspending function at every invocation.
 */
public fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
    // intercepted() makes the first resume go through the context's ContinuationInterceptor.
    // resume(Unit) then runs the body up to its first suspension. Each call starts a new instance.
    createCoroutineUnintercepted(completion).intercepted().resume(Unit)
}

/**
 * Starts a coroutine with receiver type [R] and result type [T].
 * This function creates and starts a new, fresh instance of this suspending function at every invocation.
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>,
) {
    // Same as the receiverless form; the receiver is bound before the body starts.
    createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
}
