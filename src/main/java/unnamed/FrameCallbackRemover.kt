/*
 * Cancellation handler that removes its frame callback from the shared Choreographer and ignores
 * the cancellation cause.
 */
package unnamed

import android.view.Choreographer

class FrameCallbackRemover(private val callback: Choreographer.FrameCallback) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        DefaultChoreographerFrameClock.choreographer.removeFrameCallback(this.callback)
    }
}
