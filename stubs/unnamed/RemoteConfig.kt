// Plain stand-in of Firebase Remote Config (not served here) behind the app's RemoteConfig name.
// There is no config server: every fetch fails, so the app keeps its stored or bundled values.
package unnamed

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class RemoteConfig private constructor() {
    fun fetchAndActivate(): Task<Boolean> =
        Tasks.forException(IllegalStateException("No remote config server in this build"))

    fun getString(key: String) = ""

    fun getBoolean(key: String) = false

    companion object {
        private val instance = RemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
