// Plain stand-in, for this build, of androidx.viewbinding's ViewBindings.findChildViewById (the
// view-binding runtime is not served from Maven Central), behind the name the bindings call.
package unnamed

import android.view.View
import android.view.ViewGroup

object ViewFinder {
    /** The first view with [id] under one of [rootView]'s children; null when none has it. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        val group = rootView as? ViewGroup ?: return null
        for (i in 0 until group.childCount) {
            group.getChildAt(i).findViewById<T>(id)?.let { return it }
        }
        return null
    }
}
