/*
 * Opens another app by package id. openPackage checks whether the package has a launch intent and
 * logs the attempt with a category and that installed flag. It then either starts the app or sends
 * the user to its store listing, trying a market link first and falling back to the web listing
 * when no activity handles it.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.fennenex.afinadorlite.R

object PackageLauncher {

    /**
     * A package counts as installed only when the package manager returns a launch intent for it.
     */
    fun isInstalled(context: Context,  packageId: String): Boolean {
        return context.packageManager.getLaunchIntentForPackage(packageId) != null
    }

    fun openPackage(activity: Activity, packageId: String) {
        if (isInstalled(activity, packageId)) {
            AnalyticsTracker.logLaunchApp(categoryFor(activity, packageId), true)
            launchApp(activity, packageId)
        } else {
            AnalyticsTracker.logLaunchApp(categoryFor(activity, packageId), false)
            openInStore(activity, packageId)
        }
    }

    /**
     * A null or finishing activity makes this do nothing. openPackage calls it only after
     * isInstalled returned true.
     */
    fun launchApp(activity: Activity?, packageId: String) {
        activity?.apply {
            if (!isFinishing) {
                val appIntent = packageManager.getLaunchIntentForPackage(packageId)!!
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(appIntent)
            }
        }
    }

    /**
     * Like launchApp, this skips a null or finishing activity so nothing is started from a closing
     * screen.
     */
    fun openInStore(activity: Activity?, packageId: String) {
        activity?.apply {
            if (!isFinishing) {
                try {
                    val appIntent = Intent(Intent.ACTION_VIEW)
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    appIntent.data = Uri.parse("market://details?id=$packageId")
                    startActivity(appIntent)
                } catch (e: ActivityNotFoundException) {
                    // No store app can handle the market link, open the web page instead
                    BrowserLauncher.open(
                        activity,
                        "https://play.google.com/store/apps/details?id=$packageId"
                    )
                }
            }
        }
    }

    /**
     * Returns "academy" when packageId equals any of the four package string resources, otherwise
     * an empty string. The result is passed as the category to the analytics log.
     */
    fun categoryFor(activity: Activity, packageId: String): String {
        if (packageId == activity.resources.getString(R.string.package_cifra_club_academy)) return "academy"
        if (packageId == activity.resources.getString(R.string.package_metronome)) return "academy"
        if (packageId == activity.resources.getString(R.string.package_palcomp3)) return "academy"
        if (packageId == activity.resources.getString(R.string.package_letras)) return "academy"
        return ""
    }
}
