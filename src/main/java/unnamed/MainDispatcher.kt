/*
 * Base class for main-thread dispatchers, which checks a requested parallelism but still hands
 * back itself, and names itself in toString as the main dispatcher or its immediate variant when
 * it is one of them.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

public abstract class MainDispatcher : CoroutineDispatcher() {

    public abstract val immediate: MainDispatcher

    public override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        checkParallelism(parallelism)
        // Once the argument passes the check, no limited view is made and this same dispatcher is
        // returned.
        return this
    }

    public override fun toString(): String {
        return describeMain() ?: (className(this) + "@" + hexAddress(this))
    }

    /**
     * Names this dispatcher when it is the main dispatcher or the main dispatcher's immediate variant, else null.
     */
    public fun describeMain(): String? {
        val mainDispatcher = CoroutineContexts.mainDispatcher
        if (this === mainDispatcher) return "Dispatchers.Main"

        // If reading immediate throws UnsupportedOperationException, the dispatcher is treated as
        // having no immediate variant, so only the main check can match.
        val immediate = try {
            mainDispatcher.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === immediate) return "Dispatchers.Main.immediate"
        return null
    }
}
