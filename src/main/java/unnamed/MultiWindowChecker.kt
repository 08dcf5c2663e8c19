/*
 * Reports whether the given activity is currently in multi-window mode.
 */
package unnamed

import android.app.Activity

object MultiWindowChecker {
    fun isInMultiWindow(activity: Activity): Boolean = activity.isInMultiWindowMode
}
