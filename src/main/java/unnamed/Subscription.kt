package unnamed

import android.content.Context
import org.json.JSONObject

/**
 * A purchase the user holds: read from a Play receipt, a sibling app or the CCID sponsorship. It
 * is sent to the sponsor API as id (order), token, type (product) and app (package).
 */
open class Subscription {
    var appPackage = ""
    var gpaId = ""
    var productId = ""
    var productType = ""
    var purchaseToken = ""
    var purchaseHash = ""
    var expired = false
    var topic = ""

    /**
     * Takes the receipt's fields when it was issued to [packageName] and a store key is set;
     * otherwise the subscription stays empty.
     */
    fun verifyPurchase(context: Context, json: String, key: String, packageName: String): Boolean {
        if (key.isBlank()) return false
        val receipt = JSONObject(json)
        if (receipt.optString("packageName") != packageName) return false
        appPackage = packageName
        gpaId = receipt.optString("orderId")
        productId = receipt.optString("productId")
        productType = receipt.optString("productType", "subs")
        purchaseToken = receipt.optString("purchaseToken")
        purchaseHash = Integer.toHexString((json + key).hashCode())
        topic = productId
        return true
    }

    /** A subscription is valid here when it belongs to this app or to one of its sibling apps. */
    fun isValidFor(context: Context): Boolean =
        appPackage == context.packageName ||
                listOf(StringRes.firstAppPackage, StringRes.secondAppPackage, StringRes.thirdAppPackage)
                    .any { context.getString(it) == appPackage }

    fun checkPackage(packageName: String) = appPackage == packageName

    fun id() = gpaId
    fun token() = purchaseToken
    fun type() = productId
    fun app() = appPackage

    override fun toString() =
        "Subscription(app=$appPackage, product=$productId, order=$gpaId, expired=$expired)"
}
