/*
 * Wraps a FlowCollector. The thread-context state for emitContext and the emit lambda are built
 * once, and each emit passes them with the value to withContextUndispatchedInternal.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

public class UndispatchedContextCollector<T>(downstream: FlowCollector<T>, emitContext: CoroutineContext) : FlowCollector<T> {
    private val emitContext = emitContext
    private val contextState = threadContextState(emitContext)
    private val emitRef: suspend (T) -> Unit = { value -> downstream.emit(value) }
    override suspend fun emit(value: T) = withContextUndispatchedInternal(emitContext,
        value,
        contextState,
        emitRef
    )
}
