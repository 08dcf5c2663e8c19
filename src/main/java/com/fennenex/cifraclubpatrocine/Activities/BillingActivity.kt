/*
 * Runs a Google Play subscription purchase for a catalogue subscription passed in the intent, then
 * registers and acknowledges it. onCreate reads the extras, builds a product query for four
 * subscription ids when a subscription was passed, and connects the billing client. When setup
 * finishes, the activity queries product details, and that result launches the billing flow for
 * the matching product and offer. The purchase listener passes the first purchase to
 * handlePurchase, which logs analytics, registers and acknowledges the purchase in a
 * CoroutineTask, and then opens ccid or a popup. Any failed step finishes the activity, and the
 * popup's callback finishes it on success.
 */
package com.fennenex.cifraclubpatrocine.Activities

import android.os.Bundle
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineProduct
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineSubscription
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineType
import com.fennenex.cifraclubpatrocine.Exceptions.BillingNotSupportedException
import unnamed.AcknowledgeParams
import unnamed.BillingStateListener
import unnamed.CoroutineTask
import unnamed.ErrorMessageProvider
import unnamed.ErrorReporter
import unnamed.MessagePresenter
import unnamed.PatrocineLayout
import unnamed.PlayBillingClient
import unnamed.PurchaseAnalytics
import unnamed.PurchaseOrigin
import unnamed.PurchaseSlugs
import unnamed.PurchaseTokenStore
import unnamed.SubscriptionManager
import unnamed.SubscriptionManager2
import unnamed.SubscriptionRequest

class BillingActivity : BaseActivity() {

    companion object {
        private val TAG: String = BillingActivity::class.java.simpleName
        /**
         * Index of the single purchase that handlePurchaseResult reads from the listener's list.
         */
        private const val FIRST_PURCHASE = 0
    }

    private var subscription: PatrocineSubscription? = null
    private var product: PatrocineProduct? = null
    /**
     * Nullable, but loadIntentExtras fills it with a false default, and the later non-null
     * assertion relies on that.
     */
    private var cameFromPopup: Boolean? = null
    /**
     * Set in loadIntentExtras and read when a subscription purchase is logged.
     */
    private lateinit var purchaseOrigin: String
    private var billingClient: PlayBillingClient? = null
    /**
     * Built in onCreate and used once billing setup finishes.
     */
    private var productQueryBuilder: QueryProductDetailsParams.Builder? = null

    // Life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the query is built, because building the query reads subscription.
        loadIntentExtras()

        productQueryBuilder = QueryProductDetailsParams.newBuilder()

        val okPlayBillingItems = arrayListOf<QueryProductDetailsParams.Product>()
        // Product ids are added only when a subscription extra exists; with only a product extra,
        // the list stays empty.
        subscription?.let {
            okPlayBillingItems.addAll(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SubscriptionManager2.yearlyId)
                        .setProductType("subs")
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SubscriptionManager2.monthlyId)
                        .setProductType("subs")
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SubscriptionManager2.academyYearlyId)
                        .setProductType("subs")
                        .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SubscriptionManager2.academyMonthlyId)
                        .setProductType("subs")
                        .build()
                ),
            )
        }
        productQueryBuilder!!.setProductList(okPlayBillingItems)

        billingClient = PlayBillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(::handlePurchaseResult)
            .build()
        billingClient!!.startConnection(object : BillingStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                queryProductDetails(billingResult)
            }

            override fun onBillingServiceDisconnected() {
            }
        })

        setContentView(PatrocineLayout.activity_billing)
    }

    override fun onDestroy() {
        // Non-null here because onCreate builds the client unconditionally.
        billingClient!!.endConnection()
        super.onDestroy()
    }

    // Core
    private fun queryProductDetails(billingResult: BillingResult) {
        // Any setup result other than OK ends the activity, after isBillingResponseOk has shown
        // its message.
        if (!isBillingResponseOk(billingResult.responseCode) || productQueryBuilder == null) {
            finish()
            return
        }

        billingClient!!.queryProductDetailsAsync(productQueryBuilder!!.build(), ::launchPurchaseFlow)
    }

    private fun launchPurchaseFlow(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>,
    ) {
        // An OK response with an empty list also finishes the activity, but without any error
        // message.
        if (!isBillingResponseOk(billingResult.responseCode) || productDetailsList.isEmpty()) {
            finish()
            return
        }

        // This local shadows the product field. Matching uses the subscription id, so a null
        // subscription never matches and product-only launches end here.
        val product = productDetailsList.find { productDetails ->
            productDetails.productId == subscription?.id
        } ?: run {
            finish()
            return
        }

        // The offer is chosen by the token the catalogue stored in the subscription's offerId; an
        // unmatched offer gives no token from the list.
        val offerToken = product.subscriptionOfferDetails
            ?.find {
                it.offerToken == subscription?.offerId
            }
            ?.offerToken ?: ""

        val productDetailsParams =
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product)
                .setOfferToken(offerToken)
                .build()

        // Launch the billing flow
        val billingParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(productDetailsParams),
            )
            .build()

        // The result of the flow comes back through handlePurchaseResult, not through this call.
        billingClient!!.launchBillingFlow(this, billingParams)
    }

    private fun handlePurchaseResult(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        // 0 is the Play Billing OK code; every other code, including user cancellation, reports
        // the closed flow and finishes.
        if (billingResult.responseCode == 0 && purchases != null) {
            handlePurchase(purchases[FIRST_PURCHASE])
        } else {
            SubscriptionManager2.remoteConfigFetcher.onPurchaseFlowClosed()
            finish()
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // Pending or unspecified purchases skip registration and only finish.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // eventScope is the slug sent with registration: the subscription slug when a
            // subscription extra exists, otherwise the product slug, which then requires the
            // product extra.
            val eventScope = subscription?.let {
                PurchaseAnalytics.logSubscriptionPurchase(it, purchaseOrigin)
                PurchaseSlugs.subscriptionSlug()
            } ?: run {
                PurchaseAnalytics.logProductPurchase(product!!)
                PurchaseSlugs.productSlug()
            }

            CoroutineTask()
                .setRunInBackground {
                    // Register the purchase
                    val subscription = SubscriptionRequest().apply {
                        // The purchase's original JSON is sent as the token; purchaseToken is used
                        // below for acknowledgement and storage.
                        setup(
                            context = this@BillingActivity,
                            token = purchase.originalJson,
                            slug = eventScope,
                            packageName = this@BillingActivity.packageName,
                        )
                    }
                    SubscriptionManager.getInstance().setSubscription(subscription)

                    // Acknowledge
                    val acknowledgePurchaseParams = AcknowledgeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // The token is stored only when the purchase is known to be acknowledged,
                    // either already or after an acknowledge call that returns 0.
                    if (!purchase.isAcknowledged) {
                        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                            if (billingResult.responseCode == 0) {
                                PurchaseTokenStore.getInstance().save(purchase.purchaseToken)
                            }
                        }
                    } else {
                        PurchaseTokenStore.getInstance().save(purchase.purchaseToken)
                    }
                }
                .setMainBlock {
                    // Open ccid or popup settings
                    if (SubscriptionManager2.loginCcidInterface.isLoggedIn) {
                        SubscriptionManager2.remoteConfigFetcher.openCcid(
                            this,
                            PatrocineType.GOOGLE_PLAY,
                        )
                    } else {
                        SubscriptionManager2.remoteConfigFetcher.showPopup(
                            supportFragmentManager,
                            BillingActivityPopupCallback(this),
                        )
                    }

                    // Events...
                    if (cameFromPopup!!) PurchaseAnalytics.logEvent("popup_subscription_renew", Bundle.EMPTY)
                }
                .execute()
        } else {
            finish()
        }

        // Reached in both branches, so it runs for purchases that were not completed as well.
        SubscriptionManager2.remoteConfigFetcher.onPurchaseHandled()
    }

    private fun loadIntentExtras() {
        subscription = intent.getParcelableExtra("patrocine_subscription")
        product = intent.getParcelableExtra("patrocine_product")

        cameFromPopup = intent.getBooleanExtra("came_from_popup_key", false)
        // Falls back to NOT_LISTED's analytics value when the caller passes no origin.
        purchaseOrigin = intent.getStringExtra("patrocine_purchase_origin")
            ?: PurchaseOrigin.NOT_LISTED.firebaseValue
    }

    // Helpers
    private fun isBillingResponseOk(billingResponseCode: Int): Boolean {
        // Every code other than OK shows the general message; only codes outside the three service
        // codes are also reported.
        when (billingResponseCode) {
            // Service timeout, service disconnected, service unavailable
            -3, -1, 2 -> {
                MessagePresenter.show(
                    ErrorMessageProvider.getMessageForErrorCode(
                        ErrorMessageProvider.ErrorType.GENERAL,
                        SubscriptionManager2.appContext,
                    ),
                    this,
                )
            }
            0 -> {}
            else -> {
                MessagePresenter.show(
                    ErrorMessageProvider.getMessageForErrorCode(
                        ErrorMessageProvider.ErrorType.GENERAL,
                        SubscriptionManager2.appContext,
                    ),
                    this,
                )

                // Log any other failure
                ErrorReporter.getInstance().report(
                    BillingNotSupportedException(billingResponseCode),
                )
            }
        }

        // Only code 0 counts as success, so callers finish on any other code.
        return billingResponseCode == 0
    }
}
