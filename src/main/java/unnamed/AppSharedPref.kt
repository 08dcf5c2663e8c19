/*
 * Stores when the mail check last ran, as a long in the private app_shared_pref file.
 */
package unnamed

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The main screen's own small records. */
class AppSharedPref @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("app_shared_pref", Context.MODE_PRIVATE)

    /**
     * Gives 0 until a time has been set.
     */
    fun getLastMailCheck(): Long = prefs.getLong(KEY_LAST_MAIL_CHECK, 0L)

    fun setLastMailCheck(time: Long) {
        // apply writes to disk in the background, but the new value reads back at once.
        prefs.edit().putLong(KEY_LAST_MAIL_CHECK, time).apply()
    }

    private companion object {
        const val KEY_LAST_MAIL_CHECK = "last_mail_check"
    }
}
