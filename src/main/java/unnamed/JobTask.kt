/*
 * Job body run with an optional Bundle and its runner, returning an Int result.
 */
package unnamed

import android.os.Bundle

interface JobTask {
    fun onRunJob(bundle: Bundle?, jobRunner: JobRunner): Int
}
