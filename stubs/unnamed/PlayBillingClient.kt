// Plain stand-in of the Google Play Billing client (com.android.billingclient 7.1.1 is served, but
// there is no Play Store here) behind the app's own name PlayBillingClient. It answers as a store
// where the user owns nothing: every subscription asked for is listed at a placeholder price, a
// purchase flow ends with USER_CANCELED and the purchase lists are empty. Only a test's own call
// (approveNextPurchase) lets the next purchase flow end with a purchase.
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.*
import org.json.JSONArray
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Currency

typealias BillingStateListener = BillingClientStateListener
typealias AcknowledgeParams = AcknowledgePurchaseParams

class PlayBillingClient private constructor(private val listener: PurchasesUpdatedListener?) : BillingClient() {
    private var ready = false
    private val main = Handler(Looper.getMainLooper())

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        // Builds without a listener or the pending-purchases call, where the real build() throws
        // IllegalArgumentException.
        fun build() = PlayBillingClient(listener)
    }

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()
    private val ok get() = result(BillingResponseCode.OK)

    /**
     * Always OK and ready at once; the real client binds to the Play Store and can report
     * SERVICE_UNAVAILABLE or BILLING_UNAVAILABLE.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        ready = true
        main.post { listener.onBillingSetupFinished(ok) }
    }

    override fun endConnection() { ready = false }
    override fun isReady() = ready
    /**
     * Gives CLOSED before any connection, where the real client gives DISCONNECTED.
     */
    override fun getConnectionState() = if (ready) ConnectionState.CONNECTED else ConnectionState.CLOSED
    /**
     * Only PRODUCT_DETAILS is OK, so even SUBSCRIPTIONS gives FEATURE_NOT_SUPPORTED, and the
     * connection is never checked as the real client does.
     */
    override fun isFeatureSupported(feature: String) = result(
        if (feature == FeatureType.PRODUCT_DETAILS) BillingResponseCode.OK else BillingResponseCode.FEATURE_NOT_SUPPORTED
    )

    /**
     * Each id asked for comes back as a subscription, whatever its type; the real client leaves
     * out unknown products.
     */
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = StandInBilling.productIds(params).map { StandInBilling.productDetails(it) }
        main.post { listener.onProductDetailsResponse(ok, details) }
    }

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        main.post { listener.onSkuDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null) }
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val purchase = StandInBilling.takeApprovedPurchase(activity.packageName, params)
        main.post {
            if (purchase != null) listener?.onPurchasesUpdated(ok, mutableListOf(purchase))
            else listener?.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        }
        return ok
    }

    /**
     * Reports OK but leaves the owned purchase unacknowledged, unlike the real store, where later
     * queries show it acknowledged.
     */
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        main.post { listener.onAcknowledgePurchaseResponse(ok) }
    }

    /**
     * Returns all owned purchases whatever type params name; the real client filters by type.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        main.post { listener.onQueryPurchasesResponse(ok, StandInBilling.owned.toMutableList()) }
    }

    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) {
        main.post { listener.onQueryPurchasesResponse(ok, StandInBilling.owned.toMutableList()) }
    }

    /**
     * History stays empty even after an approved purchase; the real client lists it.
     */
    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) {
        main.post { listener.onPurchaseHistoryResponse(ok, mutableListOf()) }
    }

    override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) {
        main.post { listener.onPurchaseHistoryResponse(ok, mutableListOf()) }
    }

    private fun unsupported() = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(unsupported(), params.purchaseToken)
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = unsupported()
    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = unsupported()
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = unsupported()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) =
        listener.onAlternativeBillingOnlyTokenResponse(unsupported(), null)
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) =
        listener.onExternalOfferReportingDetailsResponse(unsupported(), null)
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        listener.onBillingConfigResponse(unsupported(), null)
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) =
        listener.onAlternativeBillingOnlyAvailabilityResponse(unsupported())
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) =
        listener.onExternalOfferAvailabilityResponse(unsupported())

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

/** The stand-in store's state: placeholder prices, the purchases owned, and a test's approval. */
object StandInBilling {
    /** Price of each subscription in micros; any id not listed costs [DEFAULT_PRICE_MICROS]. */
    val prices = mutableMapOf<String, Long>()
    const val DEFAULT_PRICE_MICROS = 9_900_000L
    const val CURRENCY = "BRL"
    internal val owned = mutableListOf<Purchase>()
    private var approved = false

    /** Test-only: lets the next purchase flow end with the chosen product bought. */
    fun approveNextPurchase() { approved = true }

    /** An offer's introductory price in micros before [prices]' one; 0 is a free trial. */
    val introductoryPrices = mutableMapOf<String, Long>()

    fun reset() { owned.clear(); prices.clear(); introductoryPrices.clear(); approved = false }

    internal fun productIds(params: QueryProductDetailsParams): List<String> =
        StandInBillingAccess.productIds(params)

    internal fun productDetails(id: String): ProductDetails {
        fun phase(micros: Long, recurrence: Int) = JSONObject()
            .put("priceAmountMicros", micros)
            .put("priceCurrencyCode", CURRENCY)
            .put("formattedPrice", NumberFormat.getCurrencyInstance()
                .apply { currency = Currency.getInstance(CURRENCY) }.format(micros / 1_000_000.0))
            .put("billingPeriod", "P1M")
            .put("recurrenceMode", recurrence)
        // An introductory phase (a free trial at 0) comes before the price that recurs.
        val phases = JSONArray()
        introductoryPrices[id]?.let { phases.put(phase(it, 2)) }
        phases.put(phase(prices[id] ?: DEFAULT_PRICE_MICROS, 1))
        val offer = JSONObject()
            .put("basePlanId", "$id-base")
            .put("offerIdToken", "$id-token")
            .put("offerTags", JSONArray())
            .put("pricingPhases", phases)
        val json = JSONObject()
            .put("productId", id).put("type", "subs").put("title", id).put("name", id)
            .put("description", "").put("subscriptionOfferDetails", JSONArray().put(offer))
        return StandInBillingAccess.productDetails(json.toString())
    }

    internal fun takeApprovedPurchase(packageName: String, params: BillingFlowParams): Purchase? {
        if (!approved) return null
        approved = false
        val productId = StandInBillingAccess.productId(params) ?: return null
        val json = JSONObject()
            .put("orderId", "GPA.stand-in-${owned.size}")
            .put("packageName", packageName)
            .put("productId", productId)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("purchaseToken", "stand-in-token-$productId")
            .put("acknowledged", false)
        return Purchase(json.toString(), "").also { owned.add(it) }
    }
}
