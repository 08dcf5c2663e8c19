package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element carrying a dispatcher and a coroutine scope.
 */
internal class DispatcherElement(
    val dispatcher: AbstractDispatcher,
    val coroutineScope: CoroutineScope
) : CoroutineContext.Element {
    /**
     * Returning the Key companion lets context[DispatcherElement] find this element; adding
     * another one replaces it.
     */
    override val key: CoroutineContext.Key<*>
        get() = Key
    companion object Key : CoroutineContext.Key<DispatcherElement>
}
