package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineProduct
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineSubscription
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

/** Anything whose value is reported to analytics, such as where a purchase started. */
interface FirebaseValueProvider {
    val firebaseValue: String
}

enum class PurchaseOrigin(override val firebaseValue: String) : FirebaseValueProvider {
    NOT_LISTED("not_listed")
}

interface ThanksCallback {
    fun onResult(result: Boolean)
}

object PatrocineLayout {
    val activity_billing = R.layout.activity_billing
}

/** The slugs the sponsor server registers a purchase under. */
object PurchaseSlugs {
    fun subscriptionSlug() = "subscription"
    fun productSlug() = "product"
}

object PurchaseAnalytics {
    private fun analytics() = SubscriptionManager2.appContext?.let { FirebaseAnalytics.getInstance(it) }

    fun logSubscriptionPurchase(subscription: PatrocineSubscription, origin: String) =
        logEvent("subscription_purchase", Bundle().apply {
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
    fun save(token: String) {
        SubscriptionManager2.preferences?.edit()?.putString("purchase_token", token)?.apply()
    }

    companion object {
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

    fun getMessageForErrorCode(type: ErrorType, context: Context?): String =
        context?.getString(R.string.patrocine_error_general) ?: ""
}

/** A subscription registered from a Play receipt right after the purchase flow. */
class SubscriptionRequest : Subscription() {
    fun setup(context: Context, token: String, slug: String, packageName: String) {
        val receipt = JSONObject(token)
        appPackage = packageName
        gpaId = receipt.optString("orderId")
        productId = receipt.optString("productId")
        productType = slug
        purchaseToken = receipt.optString("purchaseToken")
        topic = productId
    }
}
