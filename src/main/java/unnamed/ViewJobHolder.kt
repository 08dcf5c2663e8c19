package unnamed

import android.view.View

/**
 * Holds a view together with the job bound to it.
 */
class ViewJobHolder(val view: View, @Volatile private var job: DeferredJob<out JobResult>) : JobHandle {
    fun setJob(job: DeferredJob<out JobResult>) {
        this.job = job
    }
}
