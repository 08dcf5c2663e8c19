/*
 * Support pieces for the subscription flow. Enums carry firebaseValue strings that tag analytics.
 * Holder objects expose resource ids. Other pieces log purchases to FirebaseAnalytics, store the
 * last purchase token, show toasts and error text, and fill a SubscriptionRequest from a Play
 * receipt. The analytics logging and the token store read SubscriptionManager2.appContext and
 * SubscriptionManager2.preferences, and they do nothing while those are null.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Toast
import androidx.core.view.WindowCompat
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineProduct
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineSubscription
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

/** Anything whose value is reported to analytics, such as where a purchase started. */
interface FirebaseValueProvider {
    val firebaseValue: String
}

/**
 * Each constant's firebaseValue is the string sent to analytics as a purchase origin.
 */
enum class PurchaseOrigin(override val firebaseValue: String) : FirebaseValueProvider {
    NOT_LISTED("not_listed")
}

/** Where in the app a paywall was opened from, besides the locked features ([FeatureFlag]). */
enum class AdPlacement(override val firebaseValue: String) : FirebaseValueProvider {
    PRO_OPTION_CELL("pro_option_cell")
}

/**
 * Receives the thanks dialog's Boolean result; RemoteConfigFetcher forwards it to a PopupCallback
 * or a LinkDialogListener.
 */
interface ThanksCallback {
    fun onResult(result: Boolean)
}

/**
 * These holder objects give this module's layout, bool, style and string ids fixed names for
 * callers to reference.
 */
object PatrocineLayout {
    val activity_billing = R.layout.activity_billing
}

object PatrocineBools {
    val is_tablet = R.bool.is_tablet
}

object PatrocineStyles {
    val interstitial_theme = R.style.interstitial_theme
}

object PatrocineStrings {
    val billing_unavailable = R.string.billing_unavailable
    val free_trial_promotional_text = R.string.free_trial_promotional_text
    val promotional_price_text = R.string.promotional_price_text
    val free_trial_yearly_text = R.string.free_trial_yearly_text
    val free_trial_monthly_text = R.string.free_trial_monthly_text
    val interstitial_announcement = R.string.interstitial_announcement
}

/**
 * Passing false lets the window's content draw behind the system bars; true keeps it inside them.
 */
object WindowDecorUtils {
    fun setDecorFits(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}

/** The slugs the sponsor server registers a purchase under. */
object PurchaseSlugs {
    /**
     * Fixed slugs; SubscriptionRequest.setup stores the slug it is given as productType.
     */
    fun subscriptionSlug() = "subscription"
    fun productSlug() = "product"
}

object PurchaseAnalytics {
    /**
     * Returns null while appContext is unset, and then every log call below is silently skipped.
     */
    private fun analytics() = SubscriptionManager2.appContext?.let { FirebaseAnalytics.getInstance(it) }

    fun logSubscriptionPurchase(subscription: PatrocineSubscription, origin: String) =
        logEvent("subscription_purchase", Bundle().apply {
            // Subscription events carry the product id and the origin string; product events carry
            // only the id.
            putString("product_id", subscription.id)
            putString("origin", origin)
        })

    fun logProductPurchase(product: PatrocineProduct) =
        logEvent("product_purchase", Bundle().apply { putString("product_id", product.id) })

    fun logEvent(name: String, params: Bundle) {
        analytics()?.logEvent(name, params)
    }
}

/** The last purchase token acknowledged to the store. */
class PurchaseTokenStore private constructor() {
    /**
     * Does nothing while preferences is null. Each save overwrites the previous token, and apply
     * writes in the background.
     */
    fun save(token: String) {
        SubscriptionManager2.preferences?.edit()?.putString("purchase_token", token)?.apply()
    }

    companion object {
        /**
         * Created eagerly with the class, so every getInstance call returns this one object.
         */
        private val instance = PurchaseTokenStore()

        @JvmStatic
        fun getInstance() = instance
    }
}

object MessagePresenter {
    fun show(message: String, activity: Activity) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}

object ErrorMessageProvider {
    enum class ErrorType { GENERAL }

    /**
     * Every error type gets the general message, and a null context gives an empty string.
     */
    fun getMessageForErrorCode(type: ErrorType, context: Context?): String =
        context?.getString(R.string.patrocine_error_general) ?: ""
}

/** A subscription registered from a Play receipt right after the purchase flow. */
class SubscriptionRequest : Subscription() {
    /**
     * token is the receipt as JSON text. optString gives an empty string for a missing field, but
     * text that is not JSON makes the JSONObject constructor throw JSONException.
     */
    fun setup(context: Context, token: String, slug: String, packageName: String) {
        val receipt = JSONObject(token)
        appPackage = packageName
        gpaId = receipt.optString("orderId")
        productId = receipt.optString("productId")
        productType = slug
        purchaseToken = receipt.optString("purchaseToken")
        // topic copies productId, so it must be assigned after productId.
        topic = productId
    }
}
