/*
 * Keeps one subscription row in an SQLite table and reads it back. save clears the table before it
 * inserts, so after a save, load reads the only row, and ProviderCursorBuilder hands out that same
 * table. Next to it are PatrocineLicenseStore, which keeps a sibling app's licence in private
 * shared preferences, and the table's column names. Small enums and listeners for the subscription
 * flow sit here too. The billing keys and the sponsor JWT go through SubscriptionManager2's
 * context and preferences, so they give empty results, or store nothing, until those are set.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64
import java.security.SecureRandom

/**
 * Keeps the user's subscription in the app's database, whose table the Provider shares with the
 * sibling apps.
 */
object SubscriptionStore {
    /**
     * Returns null for an empty table. Otherwise it builds the Subscription from the first row,
     * and getColumnIndexOrThrow throws if a column is missing. topic is copied from productId, as
     * verifyPurchase does. use closes the cursor.
     */
    fun load(context: Context): Subscription? =
        DatabaseManager.getInstance(context).open()
            .query(SubscriptionDS.TABLE, null, null, null, null, null, null).use { c ->
                if (!c.moveToFirst()) null else Subscription().apply {
                    gpaId = c.getString(c.getColumnIndexOrThrow(SubscriptionDS.COLUMN_GPA))
                    productId = c.getString(c.getColumnIndexOrThrow(SubscriptionDS.COLUMN_PRODUCT_ID))
                    productType = c.getString(c.getColumnIndexOrThrow(SubscriptionDS.COLUMN_PRODUCT_TYPE))
                    purchaseToken = c.getString(c.getColumnIndexOrThrow(SubscriptionDS.COLUMN_TOKEN))
                    purchaseHash = c.getString(c.getColumnIndexOrThrow(SubscriptionDS.COLUMN_PURCHASE_HASH))
                    appPackage = c.getString(c.getColumnIndexOrThrow(SubscriptionDS.COLUMN_APP))
                    // expired is stored as an INTEGER, and any value above 0 reads as true.
                    expired = c.getInt(c.getColumnIndexOrThrow(SubscriptionDS.COLUMN_EXPIRED)) > 0
                    topic = productId
                }
            }

    /**
     * Deleting before inserting keeps at most the newest subscription in the table.
     */
    fun save(context: Context, subscription: Subscription) {
        val db = DatabaseManager.getInstance(context).open()
        db.delete(SubscriptionDS.TABLE, null, null)
        db.insert(SubscriptionDS.TABLE, null, ContentValues().apply {
            put(SubscriptionDS.COLUMN_GPA, subscription.gpaId)
            put(SubscriptionDS.COLUMN_PRODUCT_ID, subscription.productId)
            put(SubscriptionDS.COLUMN_PRODUCT_TYPE, subscription.productType)
            put(SubscriptionDS.COLUMN_TOKEN, subscription.purchaseToken)
            put(SubscriptionDS.COLUMN_PURCHASE_HASH, subscription.purchaseHash)
            put(SubscriptionDS.COLUMN_APP, subscription.appPackage)
            // The boolean is written as 1 or 0, the form load reads back.
            put(SubscriptionDS.COLUMN_EXPIRED, if (subscription.expired) 1 else 0)
        })
    }

    /**
     * Empties the table, so a later load returns null.
     */
    fun clear(context: Context) {
        DatabaseManager.getInstance(context).open().delete(SubscriptionDS.TABLE, null, null)
    }
}

/** The database that holds the subscription table. */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "patrocine.db", null, 1) {
    /**
     * Creates the single table with every column as TEXT except expired, which is an INTEGER.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE ${SubscriptionDS.TABLE} (${SubscriptionDS.COLUMN_GPA} TEXT, " +
                "${SubscriptionDS.COLUMN_PRODUCT_ID} TEXT, ${SubscriptionDS.COLUMN_PRODUCT_TYPE} TEXT, " +
                "${SubscriptionDS.COLUMN_TOKEN} TEXT, ${SubscriptionDS.COLUMN_PURCHASE_HASH} TEXT, " +
                "${SubscriptionDS.COLUMN_APP} TEXT, ${SubscriptionDS.COLUMN_EXPIRED} INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

/** The cursor the Provider hands to sibling apps: the subscription table. */
class ProviderCursorBuilder(private val db: SQLiteDatabase) {
    /**
     * Returns every row and column, unfiltered and unsorted, and leaves the cursor open for the
     * caller.
     */
    fun build(): Cursor = db.query(SubscriptionDS.TABLE, null, null, null, null, null, null)
}

/**
 * The licence a sibling app sends by broadcast (VerifyPatrocineService). Its shared secrets are
 * stored by the sibling link; with none stored, no secret matches.
 */
class PatrocineLicenseStore(context: Context) {
    /**
     * The same preferences file that loadSecret reads, under the PREFS name.
     */
    private val preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Never loaded from preferences here; savePurchase writes whatever value the caller set.
     */
    @JvmField
    var accessEnabled = false

    /**
     * Writes all four values in one asynchronous apply.
     */
    fun savePurchase(registered: Boolean, purchaseTime: Long, purchaseType: String) {
        preferences.edit().putBoolean("access_enabled", accessEnabled).putBoolean("registered", registered)
            .putLong("purchase_time", purchaseTime).putString("purchase_type", purchaseType).apply()
    }

    /**
     * Removes only the purchase time and type; access_enabled and registered keep their stored
     * values.
     */
    fun handleUnregistered() {
        preferences.edit().remove("purchase_time").remove("purchase_type").apply()
    }

    companion object {
        private const val PREFS = "patrocine_license"

        /**
         * Decodes the Base64 secret stored under secret_<index>. When none is stored, it returns
         * 32 fresh random bytes that are never saved, so each call gives a different value.
         */
        @JvmStatic
        fun loadSecret(context: Context, index: Int): ByteArray =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("secret_$index", null)
                ?.let { Base64.decode(it, Base64.NO_WRAP) }
                ?: ByteArray(32).also { SecureRandom().nextBytes(it) }
    }
}

/** Column names of the subscription table that sibling apps share through their Provider. */
object SubscriptionDS {
    /**
     * Table name shared by DatabaseHelper, SubscriptionStore and ProviderCursorBuilder.
     */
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
    /**
     * Both keys return "" while SubscriptionManager2.appContext is null.
     */
    fun inAppKey(): String = SubscriptionManager2.appContext?.getString(R.string.billing_in_app_key) ?: ""
    fun subscriptionKey(): String = SubscriptionManager2.appContext?.getString(R.string.billing_subscription_key) ?: ""
}

/**
 * firebaseValue is the string each status is reported with.
 */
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
        /**
         * Matches on value and falls back to A for any unknown string; for example, "z" gives A.
         */
        fun fromValue(value: String) = values().firstOrNull { it.value == value } ?: A
    }
}

data class SponsorJwt(val token: String)

/** Holds the last sponsor JWT the account server issued. */
object JwtStorage {
    /**
     * Saves under sponsor_jwt, and stores nothing while SubscriptionManager2.preferences is null.
     */
    fun store(token: String) {
        SubscriptionManager2.preferences?.edit()?.putString("sponsor_jwt", token)?.apply()
    }
}
