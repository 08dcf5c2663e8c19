package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.fennenex.afinadorlite.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Stores rate-dialog state in shared preferences under the rate_dialog_ keys.
 */
object RateDialogManager {

    /**
     * Save the current time as last rate dialog display date
     */
    fun markDialogShown(context: Context) {
        // A new display date also restarts the accumulated song time.
        saveLastDisplayDate(context, Calendar.getInstance().time)
        resetAccumulatedTime(context)
    }

    /**
     * Open the Play Store app store listing for the application
     */
    fun openStoreListing(context: Context?) {
        context?.let {
            val goToPlayStore = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.parse("market://details?id=${it.resources.getString(R.string.package_tuner)}")
            }
            it.startActivity(goToPlayStore)
        }
    }

    /**
     * Return the timestamp in the format used to save the last display date in the shared preferences.
     * If the preference wasn't set yet, return a default date that is the current date minus a week and a second.
     * Without a context, return the current date.
     */
    fun getLastDisplayTimestamp(context: Context?): String? {
        // This pattern must match the one in wasShownRecently and saveLastDisplayDate, because the
        // stored string is parsed back with it. Locale.US keeps day and month names the same on
        // every device.
        val df = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
        val c = Calendar.getInstance()
        return if (context != null) {
            // A week and a second ago falls just before the cutoff in wasShownRecently, so an
            // unset preference counts as not shown recently.
            c.add(Calendar.DATE, -7)
            c.add(Calendar.SECOND, -1)
            val default = df.format(c.time)
            sharedPreferences(context).getString("rate_dialog_last_display_timestamp", default)
        } else {
            df.format(c.time)
        }
    }

    /**
     * Return the saved value of the never ask again flag
     */
    fun isNeverAskAgain(context: Context?): Boolean {
        // With no context this answers true, so the dialog stays hidden.
        return context?.let { sharedPreferences(it).getBoolean("rate_dialog_never_ask", false) } ?: true
    }

    /**
     * Return true in case a week did not pass since the last rate dialog display
     */
    fun wasShownRecently(context: Context?): Boolean {
        context?.let {
            try {
                val df = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
                val c = Calendar.getInstance()
                // The stored text keeps whole seconds only, so milliseconds of the saved time are
                // lost.
                val lastDisplayDate = df.parse(getLastDisplayTimestamp(it))
                val nowAsString = df.format(c.time)
                String.format("Last Display: %s | Now: '%s'", df.format(lastDisplayDate), nowAsString)

                // The cutoff is exactly seven days ago. A display six days ago is not before it,
                // so this returns true.
                c.add(Calendar.DATE, -7)
                return !lastDisplayDate.before(c.time)
            }
            catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        // A null context or an unparseable stored date counts as shown recently, which keeps the
        // dialog hidden.
        return true
    }

    /**
     * Don't ask again to rate
     */
    fun dismissPermanently(context: Context) {
        setNeverAskAgain(context, true)
        // Clears the accumulated song time as well as setting the flag.
        resetAccumulatedTime(context)
    }

    /**
     * Reset the song time accumulated
     */
    fun resetAccumulatedTime(context: Context?) {
        context?.let {
            sharedPreferences(it).edit().putLong("rate_dialog_song_accumulated_time", 0).apply()
        }
    }

    /**
     * Save the given date as last rate dialog display date
     */
    fun saveLastDisplayDate(context: Context?, date: Date) {
        val df = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
        context?.let {
            val newDisplayDate = df.format(date)
            "Saving last display date as: '$newDisplayDate'"
            sharedPreferences(it).edit().putString("rate_dialog_last_display_timestamp", newDisplayDate).apply()
        }
    }

    /**
     * Save the flag that determines if the rate dialog should be shown anymore
     */
    fun setNeverAskAgain(context: Context?, neverAsk: Boolean) {
        context?.let {
            sharedPreferences(it).edit().putBoolean("rate_dialog_never_ask", neverAsk).apply()
        }
    }

    /**
     * Show the Rate Dialog itself.
     * If the activity is null for any reason, this should take no effect
     */
    fun showRateDialog(activity: FragmentActivity?) {
        activity?.let {
            // A finishing activity gets no transaction, so nothing is added.
            val fm = if (activity.isFinishing) null else activity.supportFragmentManager
            fm?.let {
                val switchDialogFragment = RateAppDialogFragment()
                val ft: FragmentTransaction = fm.beginTransaction()
                ft.add(switchDialogFragment, "RateAppDialog")
                ft.commit()
            }
        }
    }

    /**
     * Checks if it's time to show the rate dialog (last time it's been displayed was more than a week ago)
     * and if the user didn't selected the never ask again option.
     *
     * @return true if we should show the dialog
     */
    fun checkAndShowRateDialog(context: FragmentActivity): Boolean {
        val neverAskAgain = isNeverAskAgain(context)
        val shownRecently = wasShownRecently(context)
        "NeverAskAgain: $neverAskAgain"
        var shouldshow = false

        // Shown only when neither the never-ask flag nor the one-week limit blocks it.
        if (!neverAskAgain && !shownRecently) {
            showRateDialog(context)
            shouldshow = true
        }

        return shouldshow
    }

    /** The rate_dialog_ keys live in the settings file, beside the app's other flags. */
    private fun sharedPreferences(context: Context) = SettingsStore.get(context)
}
