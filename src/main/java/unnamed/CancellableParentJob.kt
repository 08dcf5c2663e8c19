package unnamed

import java.util.concurrent.CancellationException

/**
 * A parent job that also exposes the exception behind its cancellation.
 */
internal interface CancellableParentJob : ParentJob {
    /**
     * Exception that caused the cancellation.
     */
    val cancellationCause: CancellationException?
}
