package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens a web or store address in the app that handles it. */
object BrowserLauncher {
    fun open(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
