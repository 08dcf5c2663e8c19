/*
 * Starts coroutines from a scope and runs a suspending block in a changed context. async and
 * launch merge the given context into the scope, choose a lazy coroutine type when start is lazy,
 * pass the coroutine and block to its start method, and return the coroutine at once. withContext
 * reuses the caller's continuation. It runs the block undispatched when the context or its
 * interceptor is unchanged, and dispatches it otherwise.
 */
package unnamed

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 新しいコルーチンを開始し、その結果を[Deferred]として返します。
 * [start]が遅延開始の場合、コルーチンはすぐには開始されません。
 *
 * @param context このスコープのコンテキストに追加されるコンテキスト要素です。
 * @param block コルーチンコード。
 */
public fun <T> CoroutineScope.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val newContext = newCoroutineContext(context)
    // Lazy types receive the block in their constructor, while eager types receive it only through
    // start below.
    val coroutine = if (start.isLazy)
        LazyDeferredCoroutine(newContext, block) else
        DeferredCoroutine<T>(newContext, true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * 新しいコルーチンを開始し、その[Job]を返します。
 * [start]が遅延開始の場合、コルーチンはすぐには開始されません。
 *
 * @param context このスコープのコンテキストに追加されるコンテキスト要素です。
 * @param block コルーチンコード。
 */
public fun CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val newContext = newCoroutineContext(context)
    val coroutine = if (start.isLazy)
        LazyStandaloneCoroutine(newContext, block) else
        StandaloneCoroutine(newContext, true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * 呼び出し元のコンテキストに[context]を加えたコンテキストで[block]を実行し、その結果を返します。
 *
 * @param context 呼び出し元のコンテキストに追加されるコンテキスト要素です。
 * @param block 実行するコード。
 */
@OptIn(ExperimentalContracts::class)
@Suppress("UNCHECKED_CAST")
public suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T {
    contract {
        callsInPlace(block, kotlin.contracts.InvocationKind.EXACTLY_ONCE)
    }
    // The lambda returns either the block's result directly or the suspension marker, which keeps
    // the caller suspended until uCont is resumed.
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        // コンテキストを準備
        val oldContext = uCont.context
        val newContext = oldContext.newCoroutineContext(context)
        // 新しいコンテキストがキャンセル済みなら例外を投げる
        newContext.ensureActive()
        // コンテキストが変更されていない場合はundispatchedを実行
        if (newContext === oldContext) {
            val coroutine = ScopedCoroutine(newContext, uCont as Continuation<Any?>)
            block.startUndispatchedOrReturn(coroutine, coroutine)
        }
        // コンテキストが変更された場合
        else {
            // ディスパッチャが同じ場合はundispatchedで実行
            if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
                val coroutine = UndispatchedCoroutine(newContext, uCont as Continuation<Any?>)
                // コンテキストを更新してから、コルーチンを開始
                val ocs = updateThreadContext(coroutine.context, null)
                // The value returned by updateThreadContext goes back to restoreThreadContext in
                // finally, so the restore still runs when the block throws.
                try {
                    block.startUndispatchedOrReturn(coroutine, coroutine)
                } finally {
                    restoreThreadContext(coroutine.context, ocs)
                }
            } else {
                // ディスパッチャが異なる場合はディスパッチして実行
                val coroutine = DispatchedCoroutine(newContext, uCont as Continuation<Any?>)
                block.startCoroutineCancellable(coroutine, coroutine)

                // Its return value becomes the lambda's result, which is either a finished value
                // or suspension of the caller.
                coroutine.getResult()
            }
        }
    }
}
