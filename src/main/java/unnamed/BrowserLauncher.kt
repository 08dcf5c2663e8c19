package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens web pages in the browser. */
object BrowserLauncher {
    fun open(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
