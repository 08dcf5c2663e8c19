/*
 * Two small Android checks: whether the connectivity service reports a connected active network,
 * and whether an activity is neither finishing nor destroyed.
 */
package unnamed

import android.app.Activity
import android.content.Context

fun Context.isNetworkConnected(): Boolean {
    var isConnected = false
    // A missing service or no active network leaves the result false.
    val connectivityManager = this.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager?
    connectivityManager?.let {
        val networkInfo = it.activeNetworkInfo
        networkInfo?.let {
            isConnected = networkInfo.isConnected
        }
    }
    return isConnected
}

fun Activity.isActivityAlive() = (!isFinishing && !isDestroyed)
