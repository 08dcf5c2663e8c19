/*
 * Wraps any Activity in a new ActivityWrapper, returned as su2.
 */
package unnamed

import android.app.Activity

object ActivityWrapperFactory {
    fun create(activity: Activity): su2 {
        return ActivityWrapper(activity)
    }
}
