/*
 * Stores a nullable IBinder into a Bundle under the given key.
 */
package unnamed

import android.os.Bundle
import android.os.IBinder

object BundleBinderHelper {
    @JvmStatic
    fun putBinderValue(bundle: Bundle, key: String, binder: IBinder?) {
        bundle.putBinder(key, binder)
    }
}
