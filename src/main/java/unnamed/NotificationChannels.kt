/*
 * Registers the default notification channel, with its id and name taken from string resources, at
 * default importance.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.fennenex.afinadorlite.R

/** The notification channel that push messages are posted on (Android O and later). */
class NotificationChannels {
    /**
     * NotificationChannel exists only from API 26, so callers must check the SDK version before
     * calling.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun create(context: Context) {
        val channel = NotificationChannel(
            context.getString(R.string.default_notification_channel_id),
            context.getString(R.string.default_notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // Creating a channel whose id exists again does not reset the importance the user chose.
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }
}
