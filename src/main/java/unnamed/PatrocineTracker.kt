package unnamed

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends the subscription screens' events to analytics. */
object PatrocineTracker {
    private var analytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }
}
