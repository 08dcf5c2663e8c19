package unnamed

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import kotlin.coroutines.coroutineContext

/**
 * Waits for the next frame like [withFrameNanos], letting an [InfiniteAnimationPolicy] in the
 * coroutine context handle the request when one is present.
 */
suspend fun <R> withInfiniteAnimationFrameNanos(onFrame: (frameNanos: Long) -> R): R {
    // With no policy in the context, this is a plain withFrameNanos.
    val policy = coroutineContext[InfiniteAnimationPolicy.Key]
    return if (policy == null) {
        withFrameNanos(onFrame)
    } else {
        // The policy runs or holds back the frame wait.
        policy.onInfiniteOperation { withFrameNanos(onFrame) }
    }
}
