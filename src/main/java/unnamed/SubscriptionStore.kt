package unnamed

import android.content.Context
import com.google.gson.Gson

/** Keeps the user's subscription in the app's preferences between starts. */
object SubscriptionStore {
    private const val PREFS = "patrocine_subscription"
    private const val KEY = "subscription"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun load(context: Context): Subscription? =
        prefs(context).getString(KEY, null)?.let { Gson().fromJson(it, Subscription::class.java) }

    fun save(context: Context, subscription: Subscription) {
        prefs(context).edit().putString(KEY, Gson().toJson(subscription)).apply()
    }

    fun clear(context: Context) {
        prefs(context).edit().remove(KEY).apply()
    }
}

/** Column names of the subscription table that sibling apps share through their Provider. */
object SubscriptionDS {
    const val TABLE = "patrocine"
    const val COLUMN_GPA = "gpa_id"
    const val COLUMN_PRODUCT_ID = "product_id"
    const val COLUMN_PRODUCT_TYPE = "product_type"
    const val COLUMN_TOKEN = "token"
    const val COLUMN_PURCHASE_HASH = "purchase_hash"
    const val COLUMN_APP = "app"
    const val COLUMN_EXPIRED = "expired"
}

/** The Play public keys that receipts are checked with; this build ships none (see README). */
object BillingKeys {
    fun inAppKey(): String = SubscriptionManager2.appContext?.getString(R.string.billing_in_app_key) ?: ""
    fun subscriptionKey(): String = SubscriptionManager2.appContext?.getString(R.string.billing_subscription_key) ?: ""
}

enum class ProStatus(val firebaseValue: String) {
    PRO("pro"), EX_PRO("ex_pro"), NOT_PRO("not_pro")
}

interface ValidateListener {
    fun onValidate(registered: Boolean)
}

interface LinkDialogListener {
    fun onLinkResult(result: Boolean)
}

interface PopupCallback {
    fun onResult(result: Boolean)
}

enum class PriceType(val value: String) {
    A("a"), B("b"), C("c");

    companion object {
        fun fromValue(value: String) = values().firstOrNull { it.value == value } ?: A
    }
}

data class SponsorJwt(val token: String)

/** Holds the last sponsor JWT the account server issued. */
object JwtStorage {
    fun store(token: String) {
        SubscriptionManager2.preferences?.edit()?.putString("sponsor_jwt", token)?.apply()
    }
}
