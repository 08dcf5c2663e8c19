/*
 * Holds either a framework fragment or a support fragment, chosen by the constructor used, and
 * forwards activity lookup and startActivityForResult to whichever one it holds.
 */
package unnamed

import android.app.Activity
import android.app.Fragment
import android.content.Intent

class FragmentWrapper {

    var frameworkFragment: Fragment? = null
        private set
    var supportFragment: androidx.fragment.app.Fragment? = null
        private set

    /**
     * The support fragment is checked first; the result is null while the held fragment is not
     * attached.
     */
    val activity: Activity?
        get() {
            if (supportFragment != null) {
                return supportFragment?.activity
            } else if (frameworkFragment != null) {
                return frameworkFragment?.activity
            }
            return null
        }

    constructor(fragment: androidx.fragment.app.Fragment) {
        supportFragment = fragment
    }

    constructor(fragment: Fragment) {
        frameworkFragment = fragment
    }

    fun startActivityForResult(
        intent: Intent?,
        requestCode: Int
    ) {
        // Each constructor sets exactly one field, so one of these branches always runs.
        if (supportFragment != null) {
            supportFragment?.startActivityForResult(intent, requestCode)
        } else if (frameworkFragment != null) {
            frameworkFragment?.startActivityForResult(intent, requestCode)
        }
    }
}
