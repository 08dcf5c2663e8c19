/*
 * Lets coroutines suspend until the first global positioning, after which waits return at once.
 * Only the newest waiter is stored. Layout resumes it, and each resumed call then resumes the
 * waiter it displaced, so earlier callers are released newest first.
 */
package unnamed

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.OnGloballyPositionedModifier
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AwaitFirstLayoutModifier : OnGloballyPositionedModifier {

    private var hasLayout = false
    private var continuation: Continuation<Unit>? = null

    suspend fun waitForFirstLayout() {
        if (!hasLayout) {
            val oldContinuation = continuation
            suspendCoroutine<Unit> { continuation = it }
            // Release the waiter that this call replaced
            oldContinuation?.resume(Unit)
        }
    }

    override fun onGloballyPositioned(
        coordinates: LayoutCoordinates
    ) {
        if (!hasLayout) {
            hasLayout = true
            continuation?.resume(Unit)
            continuation = null
        }
    }

}
