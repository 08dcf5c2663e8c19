package unnamed

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Push registration through Firebase Cloud Messaging: sets up the Firebase app from the
 * google_app_id resources and keeps the device's latest token.
 */
object PushHelper {
    private const val PREFS = "push_helper"
    private const val KEY_TOKEN = "fcm_token"

    fun init(context: Context, autoInit: Boolean) {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        FirebaseMessaging.getInstance().isAutoInitEnabled = autoInit
    }

    fun register(context: Context) {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token -> saveToken(context, token) }
    }

    fun saveToken(context: Context, token: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply()
    }

    /** The last token Firebase gave, or an empty string before the first one. */
    fun getToken(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "") ?: ""
}
