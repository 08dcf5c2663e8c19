/*
 * Handles broadcasts for push notifications that were dismissed or expired. When the intent
 * carries a parcelled RemoteMessage, it logs that message through
 * AnalyticsTracker.logPushReceived. onReceive filters by action, and handleNotificationAction
 * checks the same two actions again, so any other action does nothing.
 */
package com.fennenex.afinadorlite.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import unnamed.AnalyticsTracker

class NotificationBroadcastReceiver : BroadcastReceiver() {
    companion object {}

    override fun onReceive(context: Context, intent: Intent?) {
        val receivedAction = intent?.action ?: return
        val shouldTrackPushRemoval = receivedAction == "com.fennenex.afinadorlite.fcm_notification_dismissed" ||
            receivedAction == "com.fennenex.afinadorlite.fcm_notification_expired"
        if (shouldTrackPushRemoval) {
            handleNotificationAction(intent, receivedAction)
        }
    }

    private fun handleNotificationAction(intent: Intent, action: String) {
        // An intent with no extras bundle stops here, before the message lookup.
        intent.extras ?: return
        if (action != "com.fennenex.afinadorlite.fcm_notification_dismissed" &&
            action != "com.fennenex.afinadorlite.fcm_notification_expired"
        ) {
            return
        }
        val remoteMessage = intent.extras?.getParcelable<RemoteMessage>("extras_remote_message")
        remoteMessage?.let {
            AnalyticsTracker.logPushReceived(it)
        }
    }
}
