package unnamed

import android.content.Context
import com.google.firebase.FirebaseApp

/** Checks that the outside services the app starts (Firebase) are set up, and reports it. */
object ServicesSetup {
    fun init(context: Context) {
        val able = FirebaseApp.getApps(context).isNotEmpty()
        AppStateMonitor.setState(if (able) AppStateMonitor.State.ABLE else AppStateMonitor.State.UNABLE)
    }
}
