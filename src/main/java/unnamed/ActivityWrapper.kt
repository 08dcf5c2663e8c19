package unnamed

import android.app.Activity

/**
 * [su2] implementation bound to an [Activity].
 */
class ActivityWrapper(
    private val activity: Activity,
) : su2 {
    /**
     * Fixed at true for every instance and never reassigned.
     */
    @JvmField
    val enabled: Boolean = true
}
