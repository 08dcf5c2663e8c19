package unnamed

import android.app.Activity
import android.os.Bundle
import android.util.Log

/** Where AnalyticsTracker's events go: the log (no analytics service is linked in this build). */
object EventLogger {
    fun logEvent(name: String, params: Bundle = Bundle.EMPTY) {
        Log.i("EventLogger", "$name $params")
    }

    fun trackEvent(action: String, category: String? = null, label: String? = null) {
        logEvent(action, Bundle().apply {
            putString("category", category)
            putString("label", label)
        })
    }

    fun trackScreen(name: String) = logEvent("screen_view", Bundle().apply { putString("screen_name", name) })

    fun logScreenView(activity: Activity, name: String) = trackScreen(name)
}
