/*
 * Decides whether the user counts as registered (pro) by combining a stored subscription record,
 * Google Play Billing purchase queries, a sponsorship status from the repository, subscription
 * rows read from sibling apps' content providers, and a remote validate API. validate() runs
 * validateUserSponsorStatus on an IO coroutine, and each of its paths ends in
 * updateValidationStatus or checkSubscriptionSources. From there updateProStatus sets
 * isRegistered, persists it, sets a Firebase Analytics user property and notifies listeners. The
 * billing client is built lazily: work requested before it is ready waits in pendingActions under
 * a lock and runs once setup finishes, and disconnectBilling discards the client. The constructor
 * stores itself as the companion's instance, so it must run before subscriptionManager or
 * getInstance is read; link dialogs that could not be shown are replayed by onResumeActivity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineApiResponse
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocinePostValidateObj
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineType
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineValidate
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineValidateResponse
import com.fennenex.cifraclubpatrocine.Backend.API.PatrocineAPI
import com.fennenex.cifraclubpatrocine.Backend.API.PostPatrocineValidate
import com.fennenex.cifraclubpatrocine.Backend.API.SponsorRepository
import com.fennenex.cifraclubpatrocine.Backend.API.YoutubeIdPost
import com.fennenex.utillibrary.IO.NetworkConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.SubscriptionManager2.loginCcidInterface
import unnamed.SubscriptionManager2.remoteConfigFetcher
import java.io.IOException
import java.util.Currency
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Each construction overwrites the companion's instance in init, so the latest manager built is
 * the one every companion accessor and internal subscriptionManager call uses.
 */
class SubscriptionManager(context: Context, 
    private val sponsorRepository: SponsorRepository
) {
    /**
     * Kept as passed, so it may be an Activity; only the network check in
     * validateUserSponsorStatus reads it, and every other call goes through appContext.
     */
    private val activityContext = context
    private val appContext = context.applicationContext
    private val packageName = appContext.packageName
    
    /**
     * Null means no known subscription, and isPro reads null as not pro. It is replaced by
     * loadSubscription, setSubscription, the billing handlers and the validation steps, and
     * cleared when validation rejects a record.
     */
    private var subscription: Subscription? = null
    /**
     * Guarded by synchronizing on the list itself, both when adding and when notifying.
     */
    private val validateListeners = ArrayList<ValidateListener>()
    private val preferences =
        PreferenceManager.getDefaultSharedPreferences(appContext)
    /**
     * Starts at WAIT. validate moves it to RUNNING, and updateValidationStatus or
     * disconnectBilling moves it to FINISHED; addValidateListener uses FINISHED to fire at once
     * for late listeners.
     */
    private var validationState = ValidationState.WAIT
    /**
     * Work waiting for a ready billing client, always read and written while holding lock; drained
     * only from onBillingSetupFinished.
     */
    private val pendingActions = ArrayList<() -> Unit>()
    private val lock = ReentrantLock()
    /**
     * Null until runWithBillingClient builds one, and set back to null by disconnectBilling, so
     * the next billing call builds and connects a fresh client.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set by showPaywall before the paywall opens; handleActivityResult forwards to it.
     */
    private var activityResultHandler: ActivityResultHandler? = null

    // Set when a CCID link flow should continue on the next activity resume
    private var awaitingLinkFlow = false
    // Keep the last API validate result to show linked-account dialog after resume
    private var lastValidateResponse: PatrocineValidateResponse? = null
    // Flags to indicate we want to show a dialog when activity resumes
    private var pendingShowLinked = false
    private var pendingPaywall = false

    /**
     * Written only by validateYoutubeId after the request reports the id as valid.
     */
    var youtubeId = ""

    /**
     * Listeners in the companion's shared list are called before the field is assigned, so a
     * listener that reads isRegistered inside onRegisteredChanged still sees the old value.
     * Assigning the current value notifies no one.
     */
    var isRegistered: Boolean = false
        set(value) {
            if (field != value) {
                listeners.forEach { listener ->
                    listener.onRegisteredChanged(value)
                }
                Logger.info("isRegistered updated to $value")
                field = value
            }
        }

    /**
     * When the client is ready the listener runs at once while lock is held. Otherwise it is
     * queued, and a listener already queued (by equality) is not added again. Queued work runs
     * only after a client's setup finishes, so with no client it waits until runWithBillingClient
     * builds one.
     */
    fun runWhenBillingReady(listener: () -> Unit) {
        lock.withLock {
            if (billingClient?.isReady == true) {
                listener()
            } else if (!pendingActions.contains(listener)) {
                pendingActions.add(listener)
            }
        }
    }

    /**
     * A null listener is not added but still triggers the notification. When validation has
     * already FINISHED, every registered listener, not just the new one, is called again with the
     * current isRegistered.
     */
    fun addValidateListener(listener: ValidateListener?) {
        synchronized(validateListeners) {
            if (listener != null && !validateListeners.contains(listener)) {
                validateListeners.add(listener)
            }
            if (validationState == ValidationState.FINISHED) {
                notifyValidateListeners()
            }
        }
    }

    /**
     * Three cases: a ready client queries purchases now; a connecting client queues the query; no
     * client builds one (pending purchases enabled, updates routed to onPurchasesUpdated) and
     * connects. onReady receives the result of queryInAppPurchases, which is null when no
     * subscription purchase is found.
     */
    fun runWithBillingClient(onReady: (Subscription?) -> Unit) {
        billingClient?.apply {
            if (isReady) {
                queryInAppPurchases(onReady)
            } else {
                runWhenBillingReady { queryInAppPurchases(onReady) }
            }
        }
        if (billingClient == null) {
            val purchasesUpdatedListener =
                PurchasesUpdatedListener { billingResult, purchases ->
                    onPurchasesUpdated(billingResult, purchases)
                }

            billingClient = PlayBillingClient.newBuilder(appContext)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build()
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Runs whatever the setup result code is; the purchase query starts before the
                    // queued actions.
                    queryInAppPurchases(onReady)
                    lock.withLock {
                        // The queue is copied and cleared while holding the lock, and the copy is
                        // invoked after the lock is released, so queued work never runs under the
                        // lock.
                        pendingActions.toList().also { pendingActions.clear() }
                    }.forEach(Function0<Unit>::invoke)
                }

                override fun onBillingServiceDisconnected() {
                    // disconnectBilling acts only on a ready client, so a client that drops before
                    // becoming ready stays assigned.
                    disconnectBilling()
                }
            }
            )
        }
    }

    /**
     * Only a successful update with a non-empty list is examined. Of that list only the first
     * purchase in PURCHASED state is considered, and it is acknowledged only when not yet
     * acknowledged; pending purchases are left alone.
     */
    private fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null && purchases.isNotEmpty()) {
            purchases.find { it.purchaseState == PurchaseState.PURCHASED }
                ?.also { purchase ->
                    val params: AcknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    if (!purchase.isAcknowledged) {
                        billingClient?.acknowledgePurchase(params) {
                            onAcknowledgePurchaseResponse(it)
                        }
                    }
                }
        }
    }

    private fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // The acknowledge result is only logged; nothing is retried or stored.
        Logger.info(TAG, "onAcknowledgePurchaseResponse")
    }

    /**
     * Registers through the companion's current instance, whose setSubscription saves the record,
     * marks the user registered and rewrites the topic preference.
     */
    fun createSubscription(): Subscription =
        Subscription().apply {
            appPackage = packageName
            subscriptionManager.setSubscription(this)
        }

    /**
     * onConnected receives, in order: formatted price, whether a free phase exists, formatted
     * promotional price, offer token, currency, price in units, and promotional price in units.
     * Without a client the query waits behind runWithBillingClient, which first runs its own
     * purchase query.
     */
    fun purchaseProduct(
        productId: String,
        promotionalIds: List<String>,
        onConnected: (String, Boolean, String?, String?, Currency, Float, Float?) -> Unit
    ) {
        billingClient?.apply {
            if (isReady) {
                queryProductDetails(productId, promotionalIds, onConnected)
            } else {
                runWhenBillingReady {
                    queryProductDetails(productId, promotionalIds, onConnected)
                }
            }
        } ?: kotlin.run {
            runWithBillingClient {
                queryProductDetails(productId, promotionalIds, onConnected)
            }
        }
    }

    private fun queryProductDetails(
        productId: String,
        promotionalIds: List<String>,
        onConnected: (String, Boolean, String?, String?, Currency, Float, Float?) -> Unit
    ) {
        // When the client reports the checked feature as supported, the ProductDetails path is
        // used; otherwise the older SkuDetails query is used, which yields no offer token or trial
        // data.
        val isProductDetailsSupported =
            billingClient?.isFeatureSupported("fff")?.responseCode == BillingResponseCode.OK
        if (isProductDetailsSupported) {
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("subs")
                    .build()
            )
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            billingClient?.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                handleSubscriptionDetails(
                    productId,
                    promotionalIds,
                    onConnected,
                    billingResult,
                    productDetailsList
                )
            }
        } else {
            val skuList = listOf(productId)
            val skuDetailsParams = SkuDetailsParams.newBuilder()
            skuDetailsParams.setSkusList(skuList)
                .setType("subs")
            billingClient?.querySkuDetailsAsync(skuDetailsParams.build()) { billingResult, list ->
                handleSkuDetails(
                    productId,
                    onConnected,
                    billingResult,
                    list
                )
            }
        }
    }

    /**
     * Nothing is reported when the product id is absent, no offer exists, or the offer has no
     * pricing phase list; billingResult itself is not inspected.
     */
    private fun handleSubscriptionDetails(
        productId: String,
        promotionalIds: List<String>,
        onConnected: (String, Boolean, String?, String?, Currency, Float, Float?) -> Unit,
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails?>
    ) {
        val productDetails = productDetailsList.find { it?.productId == productId }
        productDetails?.apply {
            var productDetailsOffer: SubscriptionOfferDetails? = null
            // Picks the offer by promotionalIds order, falling back to the first offer.
            subscriptionOfferDetails?.findOfferDetails(
                promotionalIds
            )?.apply {
                productDetailsOffer = this
            }
            productDetailsOffer?.apply {
                pricingPhases?.pricingPhaseList?.let { offerPricingPhaseList ->
                    // The price that recurs is the last phase; an earlier paid one is the promotion.
                    val pricingPhase = offerPricingPhaseList.lastOrNull()
                    // Micros become units by dividing by one million, e.g. 9990000 micros gives
                    // 9.99f.
                    val mPriceMicros: Float = pricingPhase?.priceAmountMicros!! / 1000000f
                    // The number's text inside the formatted price gets a leading space, e.g.
                    // "$9.99" becomes "$ 9.99". When the float's toString does not appear verbatim
                    // in the text, the string is left unchanged.
                    val mPrice: String = pricingPhase?.formattedPrice!!
                        .replace(mPriceMicros.toString(), " $mPriceMicros")
                    // True when any phase, including the last, costs zero micros.
                    val hasFreeTrial = offerPricingPhaseList.find {
                        it.priceAmountMicros == 0L
                    } != null
                    val currency =
                        Currency.getInstance(pricingPhase?.priceCurrencyCode)
                    var mPriceFuture: String? = null
                    var mPriceFutureMicros: Float? = null

                    // Every phase except the recurring last one. The first of them with a non-zero
                    // price becomes the promotional price; e.g. phases [free, 4.99, 9.99] give
                    // price 9.99, trial true and promotional price 4.99.
                    val nextPhases = offerPricingPhaseList.dropLast(1)
                    val futurePhase = nextPhases.find {
                        it.priceAmountMicros != 0L
                    }
                    futurePhase?.apply {
                        mPriceFutureMicros = priceAmountMicros / 1000000f
                        mPriceFuture = formattedPrice
                            .replace(mPriceFutureMicros.toString(), " $mPriceFutureMicros")
                    }
                    onConnected(
                        mPrice,
                        hasFreeTrial,
                        mPriceFuture,
                        offerToken,
                        currency,
                        mPriceMicros,
                        mPriceFutureMicros
                    )
                }
            }
        }
    }

    /**
     * Tries the ids in the caller's order and returns the first offer whose offerId matches one of
     * them, so earlier ids win. E.g. ids ["a", "b"] against offers [base, b] give b. With no match
     * the first offer is returned, and an empty list yields null.
     */
    private fun MutableList<SubscriptionOfferDetails>.findOfferDetails(
        promotionalIds: List<String>
    ): SubscriptionOfferDetails? {
        promotionalIds.forEach { id ->
            val offerDetails = find { id == it.offerId }
            if (offerDetails != null) {
                return offerDetails
            }
        }
        return firstOrNull()
    }

    /**
     * Legacy path: the first SKU with the matching id is reported with no trial, promotional price
     * or offer token; nothing is reported when no SKU matches.
     */
    private fun handleSkuDetails(
        productId: String,
        onConnected: (String, Boolean, String?, String?, Currency, Float, Float?) -> Unit,
        billingResult: BillingResult,
        list: MutableList<SkuDetails?>?
    ) {
        list?.filter { it?.sku == productId }?.firstOrNull()?.apply {
            val mPriceMicros: Float = priceAmountMicros / 1000000f
            val mPrice: String = price
                .replace(mPriceMicros.toString(), " $mPriceMicros")
            val currency = Currency.getInstance(priceCurrencyCode)
            onConnected(mPrice, false, null, null, currency, mPriceMicros, null)
        }
    }

    /**
     * The link flow is requested only when the user is logged in and the caller asks for it.
     * Listeners are notified before the state becomes FINISHED. When not registered, the EX_PRO
     * property is set only if the billing query returns a subscription.
     */
    private fun updateValidationStatus(registered: Boolean, willRequestLink: Boolean) {
        awaitingLinkFlow =
            loginCcidInterface.isLoggedIn && willRequestLink
        updateProStatus(registered)
        notifyValidateListeners(registered)
        if (!registered) {
            runWithBillingClient {
                it?.apply {
                    FirebaseAnalytics.getInstance(appContext).setUserProperty(
                        "cifra_club_pro_status",
                        ProStatus.EX_PRO.firebaseValue
                    )
                }
            }
        }
        validationState = ValidationState.FINISHED
        // The final status is logged through Logger.error wrapped in an Exception, so it reaches
        // the error log even when registered is true.
        Logger.error(
            Exception("ValidateFinished with status $registered")
        )
    }

    /**
     * Reads the expired flag as stored; setProStatus writes its argument straight into that flag.
     */
    val isPro: Boolean
        get() = subscription != null && !subscription!!.expired

    /**
     * The property getter and this function would share the JVM name isPro(), so the function is
     * renamed for Java callers.
     */
    @JvmName("isProNow")
    fun isPro() = isPro

    /**
     * Same clash as isProNow: the isRegistered property getter already owns the JVM name
     * isRegistered().
     */
    @JvmName("isRegisteredNow")
    fun isRegistered() = isRegistered

    /**
     * Maps each outer listener to the adapter built for it, so removeListener can pass the same
     * adapter instance to the companion list.
     */
    private val wrappedListeners = HashMap<unnamed.SubscriptionListener, SubscriptionListener>()

    /** Tells [listener] of every change of the registered state, until [removeListener]. */
    fun addListener(listener: unnamed.SubscriptionListener) {
        // getOrPut reuses the adapter when the same listener is added again; the adapter goes into
        // the companion's shared list.
        addListener(wrappedListeners.getOrPut(listener) {
            object : SubscriptionListener {
                override fun onRegisteredChanged(registered: Boolean) =
                    listener.onSubscriptionChanged(registered)
            }
        })
    }

    fun removeListener(listener: unnamed.SubscriptionListener) {
        // Unknown listeners are ignored; a known one loses its map entry and one occurrence of its
        // adapter in the shared list.
        wrappedListeners.remove(listener)?.let { removeListener(it) }
    }

    fun getSubscription(): Subscription? = subscription

    /**
     * Suspends on the repository and stores the token it hands back in JwtStorage.
     * linkPatrocineCCID treats a null result as an API error.
     */
    private suspend fun fetchUserSponsorship(): Boolean? =
        sponsorRepository.getUserSponsorshipStatus { jwtString: SponsorJwt ->
            JwtStorage.store(jwtString.token)
        }

    /**
     * Runs after runWithBillingClient's own purchase query; with no client, onComplete gets null.
     * disconnectBilling is called right after the async query is issued, not from its callback.
     */
    fun checkPurchased(productId: String, onComplete: (String?) -> Unit) {
        runWithBillingClient {
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType("subs")
                    .build()
            ) { billingResult, purchases ->
                checkPurchases(productId, onComplete, billingResult, purchases)
            } ?: onComplete(null)
            disconnectBilling()
        }
    }

    /**
     * An empty list yields null; otherwise the token of the first purchase that lists productId
     * and is PURCHASED is passed on.
     */
    private fun checkPurchases(
        productId: String,
        onComplete: (String?) -> Unit,
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        if (purchases.size > 0) {
            purchases.find {
                it.products.contains(productId) &&
                        it.purchaseState == PurchaseState.PURCHASED
            }?.run {
                onComplete(purchaseToken)
            }
        } else {
            onComplete(null)
        }
    }

    /**
     * Acts only when sponsorship status is false: the current subscription is validated on the IO
     * thread and dialogs are chosen on the main thread. A null status is reported to ErrorReporter
     * along with the subscription's text, and true does nothing.
     */
    fun linkPatrocineCCID(activity: Activity) {
        CoroutineScope(Dispatchers.IO).launch {
            val sponsorshipStatus = fetchUserSponsorship()
            if (sponsorshipStatus == false) {
                val validateResponse = validateCurrentSubscription()
                withContext(Dispatchers.Main) {
                    when (validateResponse.patrocineApiResponse) {
                        PatrocineApiResponse.ALREADY_LINKED -> {
                            // Kept so onResumeActivity can rebuild the linked-account dialog if
                            // the activity cannot show it now.
                            lastValidateResponse = validateResponse
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                showLinkedAccountDialog(activity, validateResponse)
                            } else {
                                // Consumed by onResumeActivity on a later resume.
                                pendingShowLinked = true
                            }
                        }

                        PatrocineApiResponse.SUCCESS,
                        PatrocineApiResponse.SUCCESS_NO_CONTENT -> {
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                showSubscriptionDialog(activity)
                            } else {
                                pendingPaywall = true
                            }
                        }

                        // No flag is kept for errors, so an error that arrives while the activity
                        // is finishing is dropped.
                        PatrocineApiResponse.ERROR -> {
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                ErrorDialogs.show(ErrorDialogs.Type.GENERAL, activity)
                                remoteConfigFetcher.dismiss()
                            }
                        }

                        else -> Unit
                    }
                }
            } else if (sponsorshipStatus == null) {
                ErrorReporter.getInstance().apply {
                    log(subscription.toString())
                    report(Exception("getUserSponsorshipStatus() returned null (API error)"))
                }
            }
        }
    }

    /**
     * Without a client, onComplete is never called. Play purchase history for the in-app type is
     * checked first, and handleInAppPurchases falls back to subscription purchases.
     */
    private fun queryInAppPurchases(onComplete: (Subscription?) -> Unit) {
        val client = billingClient ?: return

        Logger.info("Querying Play Store purchases")
        val params = QueryPurchaseHistoryParams.newBuilder()
            .setProductType("inapp")
            .build()

        client.queryPurchaseHistoryAsync(params) { billingResultINAPP, purchaseHistoryRecordListINAPP ->
            handleInAppPurchases(onComplete, client, billingResultINAPP, purchaseHistoryRecordListINAPP)
        }
    }

    private fun handleInAppPurchases(
        onConnected: (Subscription?) -> Unit,
        billingClient: BillingClient,
        billingResultINAPP: BillingResult,
        purchaseHistoryRecordListINAPP: MutableList<PurchaseHistoryRecord>?
    ) {
        Logger.info("In-App ok=${billingResultINAPP.responseCode == BillingResponseCode.OK} size=${purchaseHistoryRecordListINAPP?.size}")

        if (billingResultINAPP.responseCode == BillingResponseCode.OK &&
            purchaseHistoryRecordListINAPP != null && purchaseHistoryRecordListINAPP.isNotEmpty()
        ) {
            // Only the first history record is verified, with the in-app key, and it replaces the
            // field before verification is known to succeed; the store and topic preference are
            // not updated here.
            CoroutineTask().setRunInBackground {
                subscription = Subscription()
                subscription?.verifyPurchase(
                    appContext,
                    purchaseHistoryRecordListINAPP.first().originalJson,
                    BillingKeys.inAppKey(),
                    packageName
                )
                onConnected(subscription)
            }.execute()
        } else {
            // With no in-app history, current subscription purchases are queried instead and
            // handed to handlePurchases.
            CoroutineTask().setRunInBackground {
                val params = QueryPurchasesParams.newBuilder()
                    .setProductType("subs")
                    .build()

                billingClient.queryPurchasesAsync(params) { billingResult, mutableList ->
                    handlePurchases(onConnected, billingResult, mutableList)
                }
            }.execute()
        }
    }

    /**
     * Only the first purchase is verified, with the subscription key. On success the field and
     * topic preference change but SubscriptionStore does not; on failure or an empty list, null is
     * reported and the field is left as it was.
     */
    private fun handlePurchases(
        onConnected: (Subscription?) -> Unit,
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        Logger.info("Subscription ok=${billingResult.responseCode == BillingResponseCode.OK} size=${purchases.size}")

        if (billingResult.responseCode == BillingResponseCode.OK && purchases.isNotEmpty()) {
            val newSubscription = Subscription()
            newSubscription.verifyPurchase(
                appContext,
                purchases.first().originalJson,
                BillingKeys.subscriptionKey(),
                packageName
            )
            subscription = newSubscription
            saveSubscriptionTopic()
            onConnected(subscription)
        } else {
            onConnected(null)
        }
    }

    /**
     * Called from init after the registered flag is restored, so the topic preference matches the
     * stored record from the start.
     */
    fun loadSubscription() {
        subscription = SubscriptionStore.load(appContext)
        saveSubscriptionTopic()
    }

    /**
     * Each sibling package from resources except this app's own is asked, in list order, through
     * its provider. The first provider returning at least one row wins, and only that row's first
     * record is read. Each cursor is closed before the next query, and null means no provider had
     * a row.
     */
    private fun queryOtherAppSubscription(): Subscription? {
        return mutableListOf<String>(
            appContext.resources.getString(StringRes.firstAppPackage),
            appContext.resources.getString(StringRes.secondAppPackage),
            appContext.resources.getString(StringRes.thirdAppPackage)
        ).run {
            remove(packageName)
            var subscription: Subscription? = null
            forEach {
                val uri = Uri.parse("content://$it.provider/patrocine")
                val cursor = appContext.contentResolver.query(uri, null, null, null, null)
                cursor?.apply {
                    if (count > 0) {
                        moveToFirst()
                        subscription = Subscription().apply {
                            gpaId =
                                getString(getColumnIndex(SubscriptionDS.COLUMN_GPA))
                            productId =
                                getString(getColumnIndex(SubscriptionDS.COLUMN_PRODUCT_ID))
                            productType =
                                getString(getColumnIndex(SubscriptionDS.COLUMN_PRODUCT_TYPE))
                            purchaseToken =
                                getString(getColumnIndex(SubscriptionDS.COLUMN_TOKEN))
                            purchaseHash =
                                getString(getColumnIndex(SubscriptionDS.COLUMN_PURCHASE_HASH))
                            purchaseHash =
                                getString(getColumnIndex(SubscriptionDS.COLUMN_PURCHASE_HASH))
                            appPackage =
                                getString(getColumnIndex(SubscriptionDS.COLUMN_APP))
                            // A missing column gives index -1 and thus false; otherwise any stored
                            // value above zero counts as expired.
                            expired =
                                getColumnIndex(
                                    SubscriptionDS.COLUMN_EXPIRED
                                ).let { expiredColumn ->
                                    expiredColumn > -1 && getInt(expiredColumn) > 0
                                }
                        }
                    }
                    close()
                    if (subscription != null) {
                        return subscription
                    }
                }
            }
            subscription
        }
    }

    /**
     * A no-op until showPaywall has installed a handler.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResultHandler?.handleResult(requestCode, resultCode, data)
    }

    /**
     * A pending link flow takes priority: the flag is cleared first so it runs once. While it
     * runs, deferred dialogs wait for a later resume.
     */
    fun onResumeActivity(activity: Activity) {
        // Continue a pending CCID link flow
        if (awaitingLinkFlow) {
            awaitingLinkFlow = false
            subscriptionManager.run {
                // Not registered yet: validate again; otherwise link the CCID account
                if (isRegistered.not()) {
                    validate()
                } else {
                    linkPatrocineCCID(activity)
                }
            }
        } else {
            // Show deferred dialogs when activity can display them
            if (pendingShowLinked) {
                pendingShowLinked = false
                // When no response was kept, the flag is still cleared and nothing is shown.
                lastValidateResponse?.let { showLinkedAccountDialog(activity, it) }
            }
            if (pendingPaywall) {
                pendingPaywall = false
                showSubscriptionDialog(activity)
            }
        }
    }

    /**
     * Always marks the user registered, whatever the record's expired flag says, and persists the
     * record.
     */
    fun setSubscription(subscription: Subscription) {
        this.subscription = subscription
        SubscriptionStore.save(appContext, subscription)
        updateProStatus(true)
        saveSubscriptionTopic()
    }

    private fun saveSubscriptionTopic() {
        preferences.edit().apply {
            // An empty string is written when there is no subscription or no topic; apply() writes
            // the preference asynchronously.
            putString("patrocine_subscription_topic", subscription?.topic ?: "")
            apply()
        }
    }

    /**
     * Blocks the calling thread on the request's get(), so it is called from the IO coroutine in
     * linkPatrocineCCID. No subscription, a null result or an IOException all become an ERROR
     * response.
     */
    private fun validateCurrentSubscription(): PatrocineValidateResponse {
        return try {
            subscription?.run {
                PostPatrocineValidate(
                    null,
                    PatrocineType.GOOGLE_PLAY,
                    purchaseToken,
                    false,
                    purchaseHash,
                    topic,
                    gpaId
                )
                    .execute()
                    .get() as PatrocineValidateResponse?
            } ?: PatrocineValidateResponse(PatrocineApiResponse.ERROR, null, null, null)
        } catch (e: IOException) {
            e.printStackTrace()
            return PatrocineValidateResponse(PatrocineApiResponse.ERROR, null, null, null)
        }
    }

    /**
     * Like validateCurrentSubscription, but with a caller-given subscription, platform type and
     * confirmed flag. It also blocks on get(), so callers must stay off the main thread.
     */
    fun postValidate(
        type: PatrocineType,
        subscription: Subscription,
        confirmed: Boolean
    ): PatrocineValidateResponse =
        try {
            PostPatrocineValidate(
                null,
                type,
                subscription.purchaseToken,
                confirmed,
                subscription.purchaseHash,
                subscription.topic,
                subscription.gpaId
            ).execute().get() as PatrocineValidateResponse
        } catch (e: IOException) {
            e.printStackTrace()
            PatrocineValidateResponse(PatrocineApiResponse.ERROR, null, null, null)
        }

    /**
     * A null value means each listener receives the current isRegistered.
     */
    fun notifyValidateListeners(value: Boolean? = null) {
        synchronized(validateListeners) {
            validateListeners.forEach { listener ->
                listener.onValidate(value ?: isRegistered)
            }
        }
    }

    /**
     * Creates an empty subscription if none exists. setSubscription first forces registered to
     * true, then updateProStatus sets it to value. So setProStatus(false) notifies listeners with
     * true and then false.
     */
    fun setProStatus(value: Boolean) {
        val sub = subscription ?: Subscription().also {
            subscription = it
        }
        sub.expired = value
        setSubscription(sub)
        updateProStatus(value)
    }

    /**
     * Null restores isRegistered from the stored preference without touching analytics, which init
     * relies on. True sets the PRO property at once. False waits for the billing query and then
     * sets EX_PRO when a subscription field exists, NOT_PRO otherwise.
     */
    fun updateProStatus(registered: Boolean?) {
        registered?.apply {
            isRegistered = this
            preferences.edit().apply {
                putBoolean("CCPLS_v5", isRegistered)
                apply()
            }
            if (!isRegistered) {
                runWithBillingClient {
                    val status = if (subscription != null) ProStatus.EX_PRO.firebaseValue
                    else ProStatus.NOT_PRO.firebaseValue
                    FirebaseAnalytics.getInstance(appContext).setUserProperty(
                        "cifra_club_pro_status",
                        status
                    )
                }
            } else {
                val status = ProStatus.PRO.firebaseValue
                FirebaseAnalytics.getInstance(appContext).setUserProperty(
                    "cifra_club_pro_status",
                    status
                )
            }
        } ?: kotlin.run {
            isRegistered = preferences.getBoolean("CCPLS_v5", false)
        }
    }

    fun setAwaitingLinkFlow(value: Boolean) {
        awaitingLinkFlow = value
    }

    /**
     * Replaces any earlier handler; showPaywall installs one per paywall shown.
     */
    fun setActivityResultHandler(handler: ActivityResultHandler) {
        activityResultHandler = handler
    }

    /**
     * A blank id is rejected without a request. An accepted id also creates an empty in-memory
     * subscription when none exists, without persisting it. The listener is always called with the
     * request's outcome.
     */
    fun validateYoutubeId(id: String, listener: (Boolean, Exception?) -> Unit) {
        if (id.isNotBlank()) {
            YoutubeIdPost(id).executeRequest { isValid, exception ->
                if (isValid) {
                    if (subscription == null) {
                        subscription = Subscription()
                    }
                    youtubeId = id
                }
                listener(isValid, exception)
            }
        } else {
            listener(false, null)
        }
    }

    /**
     * Any state but RUNNING moves to RUNNING, and the check is launched on an IO coroutine on
     * every call.
     */
    fun validate() {
        if (validationState == ValidationState.WAIT
            || validationState == ValidationState.FINISHED
        ) {
            validationState = ValidationState.RUNNING
        }
        CoroutineScope(Dispatchers.IO).launch {
            validateUserSponsorStatus()
        }
    }

    /**
     * Order of checks: sponsorship status, then the in-memory subscription, then the stored
     * record's validity and package, and finally billing and sibling apps. A logged-out user gets
     * status false without a request, and a null status skips the sponsorship branches.
     */
    private suspend fun validateUserSponsorStatus() {
        val isUserLoggedIn = loginCcidInterface.isLoggedIn
        val sponsorshipStatus: Boolean? = if (!isUserLoggedIn) false else fetchUserSponsorship()
        Logger.info("validateUserSponsorStatus: isUserLoggedIn=$isUserLoggedIn")
        Logger.info("validateUserSponsorStatus: sponsorshipStatus=$sponsorshipStatus")
        val current = subscription
        if (current != null) {
            // Sponsored through CCID, or offline with a stored CCID subscription
            if (sponsorshipStatus == true ||
                !NetworkConnection.isInternetAvailable(activityContext) && current.expired
            ) {
                if (!current.expired) {
                    setProStatus(true)
                }
                updateValidationStatus(true, false)
                Logger.debug(TAG, "CCID subscription: \n$subscription")
                return
            }
            // With status false and the expired flag set, the record is kept but marked false, and
            // the checks below still run.
            if (sponsorshipStatus == false && current.expired) {
                setProStatus(false)
            }
        } else if (sponsorshipStatus == true) {
            // A sponsored user with no record gets a new one flagged expired, saved through
            // setSubscription.
            val ccidSubscription = Subscription()
            ccidSubscription.expired = true
            setSubscription(ccidSubscription)
            updateValidationStatus(true, false)
            Logger.debug(TAG, "CCID subscription: \n$ccidSubscription")
            return
        }
        val loaded = subscription
        // A record that isValidFor rejects is removed from store, memory and the topic preference
        // before the package check.
        if (loaded != null && !loaded.isValidFor(appContext)) {
            Logger.warn(TAG, "Invalid subscription: \n$subscription")
            SubscriptionStore.clear(appContext)
            subscription = null
            saveSubscriptionTopic()
        }
        val stored = subscription
        // A record whose checkPackage fails is kept only if isSubscriptionValid accepts it, which
        // ends validation as registered and asks for the link flow. Records passing checkPackage
        // fall through to checkSubscriptionSources.
        if (stored != null && !stored.checkPackage(packageName)) {
            if (isSubscriptionValid(stored)) {
                updateValidationStatus(true, true)
                Logger.debug(TAG, "App subscription: \n$subscription")
                return
            }
            Logger.warn(TAG, "Fail to validate on API: \n$subscription")
            SubscriptionStore.clear(appContext)
            subscription = null
            saveSubscriptionTopic()
        }
        checkSubscriptionSources()
    }

    /**
     * Sources are tried in order after the billing purchase query: the billing result, then
     * sibling apps' providers. The first one accepted by isSubscriptionValid is saved and ends
     * validation as registered with a link request. If neither is accepted, the record is cleared
     * and the user is unregistered.
     */
    fun checkSubscriptionSources() {
        runWithBillingClient {
            it?.apply {
                if (isSubscriptionValid(this)) {
                    subscription = it
                    SubscriptionStore.save(appContext, it)
                    updateValidationStatus(true, true)
                    disconnectBilling()
                    saveSubscriptionTopic()
                    return@runWithBillingClient
                } else
                    Logger.warn(TAG, "Fail to validate on API $it")
            }

            // A SecurityException from a provider query is reported and treated as no sibling
            // subscription.
            val ot =
                try {
                    queryOtherAppSubscription()
                } catch (e: SecurityException) {
                    ErrorReporter.getInstance().report(e)
                    null
                }

            ot?.apply {
                Logger.debug(TAG, "Other App subscription: \n$this")
                if (isValidFor(appContext)) {
                    if (isSubscriptionValid(this)) {
                        subscription = this
                        SubscriptionStore.save(appContext, this)
                        updateValidationStatus(true, true)
                        disconnectBilling()
                        saveSubscriptionTopic()
                        return@runWithBillingClient
                    } else
                        Logger.warn(TAG, "Fail to validate on API $this")
                } else
                    Logger.warn(TAG, "Invalid subscription $this")
            }
            // Reached only when no source was accepted. disconnectBilling also sets FINISHED,
            // after updateValidationStatus has already done so.
            subscription = null
            SubscriptionStore.clear(appContext)
            updateValidationStatus(false, false)
            Logger.debug(TAG, "Subscription not found")
            disconnectBilling()
            saveSubscriptionTopic()
        }
    }

    /**
     * Waits for the billing purchase query so the client is connected. The result handler and
     * paywall are set up on the UI thread only while the activity is alive, and the client is
     * disconnected either way.
     */
    fun showPaywall(activity: FragmentActivity) {
        runWithBillingClient {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.runOnUiThread {
                    setActivityResultHandler(ActivityResultHandler(activity))
                    remoteConfigFetcher.showPaywall(activity.supportFragmentManager)
                }
            }
            disconnectBilling()
        }
    }

    /**
     * The activity must be a FragmentActivity or the cast throws; the dialog is dismissed on any
     * link result.
     */
    private fun showSubscriptionDialog(activity: Activity) {
        remoteConfigFetcher.run {
            showSubscriptionDialog(
                (activity as FragmentActivity).supportFragmentManager,
                object : LinkDialogListener {
                    override fun onLinkResult(result: Boolean) {
                        remoteConfigFetcher.dismiss()
                    }
                }
            )
        }
    }

    /**
     * Needs a linked account and type in the response and a current subscription, since each is
     * dereferenced with !!; the dialog is dismissed only on a positive result.
     */
    private fun showLinkedAccountDialog(
        activity: Activity,
        validateResponse: PatrocineValidateResponse
    ) {
        remoteConfigFetcher.run {
            showLinkedAccountDialog(
                (activity as FragmentActivity).supportFragmentManager,
                validateResponse.linkedAccount!!,
                validateResponse.type!!,
                subscription!!,
                object : LinkDialogListener {
                    override fun onLinkResult(result: Boolean) {
                        if (result) {
                            remoteConfigFetcher.dismiss()
                        }
                    }
                })
        }
    }

    /**
     * Only a ready client is ended; otherwise the client and its queued actions are kept as they
     * are.
     */
    private fun disconnectBilling() {
        billingClient?.apply {
            if (isReady) {
                validationState = ValidationState.FINISHED
                endConnection()
                billingClient = null
            }
        }
    }

    /**
     * Reads as (offline && already registered) || API check, so the API is not called when offline
     * for a registered user. Offline and unregistered still tries the API.
     */
    private fun isSubscriptionValid(subscription: Subscription): Boolean =
        !NetworkConnection.isInternetAvailable(appContext) && isRegistered ||
                validateOnAPI(Platform.GOOGLE, subscription)

    /**
     * Without a channel id or token the result is false with no request. Otherwise the call waits
     * for the response, and a null body or IOException falls back to the current isRegistered;
     * e.g. a null body while registered gives true.
     */
    fun validateOnAPI(plataform: Platform, subscription: Subscription): Boolean {
        val obj = PatrocinePostValidateObj(plataform.plataform, subscription)
        return if (hasValidationData(obj)) {
            try {
                val validate = PatrocineAPI.get().patrocineValidate(obj).execute()
                    .body() as PatrocineValidate?
                Logger.error(
                    Exception("PatrocineAPI.get().patrocineValidate returned ${validate?.isValid}")
                )
                Logger.error(
                    Exception("validateOnAPI returning:  ${validate?.isValid ?: isRegistered}")
                )
                validate?.isValid ?: isRegistered
            } catch (e: IOException) {
                Logger.error(
                    Exception("PatrocineAPI.get().patrocineValidate failed! isRegistered: $isRegistered")
                )
                e.printStackTrace()
                isRegistered
            }
        } else {
            false
        }
    }

    /**
     * False only when both channel id and token are null or blank; either one present is enough.
     */
    fun hasValidationData(patrocinePostValidate: PatrocinePostValidateObj): Boolean {
        if (patrocinePostValidate.mChannelId.isNullOrBlank() &&
            patrocinePostValidate.mToken.isNullOrBlank()
        ) {
            return false
        }
        return true
    }

    /**
     * The type held in the companion's listener list; the outer unnamed.SubscriptionListener is
     * adapted to it by addListener.
     */
    interface SubscriptionListener {
        fun onRegisteredChanged(registered: Boolean)
    }

    companion object {
        private val TAG = SubscriptionManager::class.java.simpleName
        private var instance: SubscriptionManager? = null
        /**
         * Shared by all instances and notified from the isRegistered setter; duplicates are
         * allowed.
         */
        val listeners: MutableList<SubscriptionListener> = ArrayList()

        /**
         * Throws until a SubscriptionManager has been constructed.
         */
        val subscriptionManager: SubscriptionManager
            get() {
                if (instance == null) {
                    throw RuntimeException("SubscriptionManager has not been initialized")
                }
                return instance!!
            }

        @JvmStatic
        fun getInstance() = subscriptionManager

        fun addListener(listener: SubscriptionListener): Boolean =
            listeners.add(listener)

        fun removeListener(listener: SubscriptionListener): Boolean =
            listeners.remove(listener)

        enum class ValidationState(val status: Int) {
            WAIT(0),
            RUNNING(1),
            FINISHED(2)
        }

        enum class Platform(val plataform: String) {
            /**
             * The string sent as the platform in validateOnAPI's request object.
             */
            GOOGLE("android"),
            YOUTUBE("youtube")
        }
    }

    /**
     * Runs after every property above is initialized. The instance is published first, then
     * isRegistered is restored from preferences (notifying listeners if it becomes true), then the
     * stored subscription is loaded.
     */
    init {
        instance = this
        updateProStatus(null)
        loadSubscription()
    }
}
