/*
 * Keeps the app's subscription products and promotional offers in one shared object: the pro
 * monthly, pro yearly, academy yearly and academy monthly products. Each product is parsed from
 * JSON in SharedPreferences, falling back to string resources, and is then replaced by Remote
 * Config values when a fetch succeeds. initialize must run first, because it sets appContext and
 * preferences, which both loaders dereference with !!, and it assigns the lateinit login and FCM
 * interfaces. Prices and offer details reach each product later, through requestOffers and the
 * billing callback. The object also opens a legal-notice page through a browser chooser and opens
 * a YouTube channel page.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Parcelable
import android.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineOffers
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineSubscription
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PurchaseScreenParams
import com.fennenex.cifraclubpatrocine.Backend.API.PatrocineAPI
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.TimeUnit

object SubscriptionManager2 {
    interface FcmInterface {
        fun getFcmToken(): String
    }

    interface LoginCcidInterface {
        /**
         * Supplied through initialize and stored in the lateinit loginCcidInterface, so reading
         * that property before initialize throws UninitializedPropertyAccessException.
         */
        val isLoggedIn: Boolean
        val ccid: String?
        fun getSessionToken(): String?
        fun launchLogin(activity: Activity)
        fun getUserName(): String?
    }

    interface ConfigMarker

    /**
     * Set from preferences, resource defaults or Remote Config, and mutated in place by
     * requestOffers; cachedMonthlySubscription falls back to it whenever the timestamped cache is
     * stale or absent.
     */
    private var monthlySubscription: PatrocineSubscription? = null
    /**
     * Epoch millis read from "subscription_monthly_timestamp"; -1 means no timestamp and turns off
     * the cachedMonthly branch of the getter.
     */
    private var monthlyTimestamp = 0L
    private var cachedMonthly: PatrocineSubscription? = null
    private var yearlySubscription: PatrocineSubscription? = null
    private var yearlyTimestamp = 0L
    private var cachedYearly: PatrocineSubscription? = null
    /**
     * Public read-only views; only loadCachedSubscriptions and the Remote Config callback assign
     * them.
     */
    var academyMonthlySubscription: PatrocineSubscription? = null
        private set
    var academyYearlySubscription: PatrocineSubscription? = null
        private set

    lateinit var loginCcidInterface: LoginCcidInterface
    lateinit var fcmInterface: FcmInterface
    /**
     * Holds the application context, not the caller's Activity, so keeping it in a singleton does
     * not keep a screen alive.
     */
    var appContext: Context? = null
        private set
    var preferences: SharedPreferences? = null
        private set
    private var priceType: PriceType? = null

    /**
     * Each id is copied from the matching subscription's id whenever that subscription is
     * replaced, so the two stay in step.
     */
    var yearlyId = ""
    var monthlyId = ""
    var academyYearlyId = ""
    var academyMonthlyId = ""

    val remoteConfigFetcher = RemoteConfigFetcher()

    /**
     * 24 hours, which is 86,400,000 ms; both cached getters compare against it.
     */
    val cacheDuration = TimeUnit.HOURS.toMillis(24)
    /**
     * A TypeToken keeps the full generic type, so Gson builds a Map<String, List<String>> from the
     * remote JSON despite type erasure.
     */
    private val offersMapType = object : TypeToken<Map<String, List<String>>>() {}.type
    /**
     * Empty until Remote Config delivers a non-empty map; each time one arrives it replaces the
     * old map entirely rather than merging into it.
     */
    var promotionalOffersMap: Map<String, List<String>> = emptyMap()

    /**
     * Becomes true only after the whole Remote Config success branch finishes without an
     * exception; a failed fetch or a parse error leaves it false.
     */
    val remoteConfigReady = MutableStateFlow(false)

    /**
     * Null until Remote Config arrives; Gson also returns null when the remote string is empty.
     */
    var purchaseScreenParams: PurchaseScreenParams? = null

    /**
     * Builds one explicit ACTION_VIEW intent per package that can open the URL, excluding one
     * fixed package name, and shows them in a chooser; if no package qualifies, nothing is
     * started.
     */
    fun openLegalNotice(context: Context) {
        val noticeUrl = "https://m.chords.example/aviso-legal.html"
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(noticeUrl)

        val resInfo = context.packageManager.queryIntentActivities(browserIntent, 0)
        val intentList: MutableList<Intent> = ArrayList()
        if (resInfo.size > 0) {
            for (resolveInfo in resInfo) {
                // The duplicate check is a substring test on the list's string form, so a package
                // already present in an added Intent is skipped.
                if (resolveInfo.activityInfo.packageName != "com.example.chords" && !intentList.toString()
                        .contains(resolveInfo.activityInfo.packageName)
                ) {
                    val explicitIntent = Intent(Intent.ACTION_VIEW)
                    explicitIntent.setPackage(resolveInfo.activityInfo.packageName)
                    explicitIntent.data = Uri.parse(noticeUrl)
                    intentList.add(explicitIntent)
                }
            }

            if (intentList.size > 0) {
                // The last intent becomes the chooser's target and the rest go in
                // EXTRA_INITIAL_INTENTS; with a single handler the extra is an empty array.
                val chooserIntent = Intent.createChooser(intentList.removeAt(intentList.size - 1), "")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())
                // The chooser starts only when something resolves it.
                chooserIntent.resolveActivity(context.packageManager)?.let {
                    context.startActivity(chooserIntent)
                }
            }
        }
    }

    /**
     * Starts the view intent directly, without a chooser or a resolve check, so the system picks
     * the handler.
     */
    fun openYouTubeChannel(context: Context) {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000/join")
            )
        )
    }

    /**
     * The order matters: preferences must be set before loadCachedOffers and
     * loadCachedSubscriptions, which use preferences!!. loadCachedOffers runs first so
     * cachedMonthly and cachedYearly are ready before the current products load.
     */
    fun initialize(
        context: Context,
        loginInterface: LoginCcidInterface,
        fcmInterface: FcmInterface,
        configMarker: ConfigMarker? = null
    ) {
        val contextApp = context.applicationContext
        this.appContext = contextApp
        // The default SharedPreferences of the given context; every preference key in this object
        // lives there.
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        loadCachedOffers()
        loadCachedSubscriptions()
        PatrocineAPI.init(contextApp)
        PatrocineTracker.init(contextApp)
        this.loginCcidInterface = loginInterface
        this.fcmInterface = fcmInterface
    }

    /**
     * Loads the four products and their offer lists from preferences, then starts a Remote Config
     * fetch whose success path replaces and persists newer values.
     */
    fun loadCachedSubscriptions() {
        val remoteConfig = RemoteConfig.getInstance()

        // Reset to A on every call, until the Remote Config callback sets it from
        // "patrocine_price_type".
        priceType = PriceType.A
        val gson = GsonBuilder().create()
        // When the key is missing, the resource JSON is parsed instead, so the first launch still
        // gets all four products.
        gson.fromJson(
            preferences!!.getString("pro_monthly", appContext!!.resources.getString(R.string.trial_monthly_firebase_value)),
            PatrocineSubscription::class.java
        ).apply {
            monthlySubscription = this
            monthlyId = this.id
        }
        gson.fromJson(
            preferences!!.getString("pro_yearly", appContext!!.resources.getString(R.string.trial_year_firebase_value)),
            PatrocineSubscription::class.java
        ).apply {
            yearlySubscription = this
            yearlyId = this.id
        }
        gson.fromJson(
            preferences!!.getString("academy_yearly", appContext!!.resources.getString(R.string.trial_academy_year_firebase_value)),
            PatrocineSubscription::class.java
        ).apply {
            academyYearlySubscription = this
            academyYearlyId = this.id
        }
        gson.fromJson(
            preferences!!.getString("academy_monthly", appContext!!.resources.getString(R.string.trial_academy_monthly_firebase_value)),
            PatrocineSubscription::class.java
        ).apply {
            academyMonthlySubscription = this
            academyMonthlyId = this.id
        }

        // Shared with both callbacks below, so offers fetched from remote config are seen by the billing callback too
        var promotionalOffers: PatrocineOffers = gson.fromJson(
            preferences!!.getString("promotional_offers", appContext!!.resources.getString(R.string.promotional_offers_firebase_value)),
            PatrocineOffers::class.java
        )
        // Offers are split by exact type string: "mensal" goes to pro monthly, "anual" to pro
        // yearly, "academy" to academy yearly and "academy mensal" to academy monthly. For
        // example, [{mensal,m1},{academy,a1}] gives monthlyOffers=[m1], academyYearlyOffers=[a1]
        // and two empty lists.
        var monthlyOffers =
            promotionalOffers.patrocinePromotionalOffers.filter { it.type == "mensal"  }.map { it.offerId }
        var yearlyOffers =
            promotionalOffers.patrocinePromotionalOffers.filter { it.type == "anual" }.map { it.offerId }
        var academyYearlyOffers =
                promotionalOffers.patrocinePromotionalOffers.filter { it.type == "academy" }.map { it.offerId }
        var academyMonthlyOffers =
            promotionalOffers.patrocinePromotionalOffers.filter { it.type == "academy mensal" }.map { it.offerId }

        // The closure reads the subscription fields and the captured offer variables when it runs,
        // not when it is created, so any Remote Config values already assigned by then are the
        // ones requested.
        SubscriptionManager.getInstance().runWhenBillingReady {
            requestOffers(monthlySubscription!!, monthlyOffers)
            requestOffers(yearlySubscription!!, yearlyOffers)
            requestOffers(academyYearlySubscription!!, academyYearlyOffers)
            requestOffers(academyMonthlySubscription!!, academyMonthlyOffers)
        }

        // On failure the callback only logs, so the products from preferences or resources stay in
        // use.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful && appContext != null) {
                Logger.tag("SupportModule").log("Fetch Succeeded")
                // Declared outside the try block so the catch can put them in the reported
                // exception.
                var monthlyRC = ""
                var yearlyRC = ""
                try {
                    val promotionalOffersRC = remoteConfig.getString(appContext!!.resources.getString(R.string.promotional_offers_firebase))
                    // An empty string keeps the current offer lists; a non-empty one replaces all
                    // four lists and is saved for the next launch.
                    if (promotionalOffersRC.isNotEmpty()) {
                        promotionalOffers = gson.fromJson(
                            promotionalOffersRC,
                            PatrocineOffers::class.java
                        )
                        monthlyOffers =
                            promotionalOffers.patrocinePromotionalOffers.filter { it.type == "mensal" }.map { it.offerId }
                        yearlyOffers =
                            promotionalOffers.patrocinePromotionalOffers.filter { it.type == "anual" }.map { it.offerId }
                        academyYearlyOffers =
                            promotionalOffers.patrocinePromotionalOffers.filter { it.type == "academy" }.map { it.offerId }
                        academyMonthlyOffers =
                            promotionalOffers.patrocinePromotionalOffers.filter { it.type == "academy mensal" }.map { it.offerId }
                        preferences?.edit()?.putString(
                            "promotional_offers",
                            promotionalOffersRC
                        )?.apply()
                    }

                    val offerIdsMapRC = remoteConfig.getString(appContext!!.resources.getString(R.string.promotional_offers_map))
                    if (offerIdsMapRC.isNotEmpty()) {
                        promotionalOffersMap =
                            GsonBuilder().create().fromJson(offerIdsMapRC, offersMapType)
                    }

                    val purchaseScreenParamsRC = remoteConfig.getString(appContext!!.resources.getString(R.string.purchase_screen_params))
                    // Assigned without an empty check, so an empty remote value clears
                    // purchaseScreenParams to null.
                    purchaseScreenParams = GsonBuilder().create().fromJson(purchaseScreenParamsRC, PurchaseScreenParams::class.java)

                    monthlyRC = remoteConfig.getString(appContext!!.resources.getString(R.string.trial_monthly_firebase))
                    // An empty string keeps the current product. Otherwise the raw JSON is saved
                    // under "pro_monthly", and the product and monthlyId are replaced. Offers are
                    // then requested again with the current monthly list.
                    if (monthlyRC.isNotEmpty()) {
                        gson.fromJson(
                            monthlyRC,
                            PatrocineSubscription::class.java
                        )?.let { subscription ->
                            preferences?.edit()?.putString("pro_monthly", monthlyRC)?.apply()
                            monthlySubscription = subscription
                            monthlyId = subscription.id
                            requestOffers(monthlySubscription!!, monthlyOffers)
                        }
                    }
                    yearlyRC = remoteConfig.getString(appContext!!.resources.getString(R.string.trial_year_firebase))
                    if (yearlyRC.isNotEmpty()) {
                        gson.fromJson(
                            yearlyRC,
                            PatrocineSubscription::class.java
                        )?.let { subscription ->
                            preferences?.edit()?.putString("pro_yearly", yearlyRC)?.apply()
                            yearlySubscription = subscription
                            yearlyId = subscription.id
                            requestOffers(yearlySubscription!!, yearlyOffers)
                        }
                    }

                    val academyYearlyRC = remoteConfig.getString(appContext!!.resources.getString(R.string.trial_academy_year_firebase))
                    if (academyYearlyRC.isNotEmpty()) {
                        gson.fromJson(
                            academyYearlyRC,
                            PatrocineSubscription::class.java
                        )?.let { subscription ->
                            preferences?.edit()?.putString("academy_yearly", academyYearlyRC)?.apply()
                            academyYearlySubscription = subscription
                            academyYearlyId = subscription.id
                            requestOffers(academyYearlySubscription!!, academyYearlyOffers)
                        }
                    }

                    val academyMonthlyRC = remoteConfig.getString(appContext!!.resources.getString(R.string.trial_academy_monthly_firebase))
                    if (academyMonthlyRC.isNotEmpty()) {
                        gson.fromJson(
                            academyMonthlyRC,
                            PatrocineSubscription::class.java
                        )?.let { subscription ->
                            preferences?.edit()?.putString("academy_monthly", academyMonthlyRC)?.apply()
                            academyMonthlySubscription = subscription
                            academyMonthlyId = subscription.id
                            requestOffers(academyMonthlySubscription!!, academyMonthlyOffers)
                        }
                    }

                    // Used only as an analytics user property; nothing else here reads it.
                    var trialRC = remoteConfig.getString("patrocine_trial_type")
                    FirebaseAnalytics.getInstance(appContext!!).setUserProperty("patrocine_trial_type", trialRC)

                    val priceTypeRC = remoteConfig.getString("patrocine_price_type")
                    FirebaseAnalytics.getInstance(appContext!!).setUserProperty("patrocine_price_type", priceTypeRC)
                    // Replaces the A set in loadCachedSubscriptions with whatever
                    // PriceType.fromValue returns for the remote string.
                    priceType = PriceType.fromValue(priceTypeRC)
                    val hideCurrencyPtRC = remoteConfig.getBoolean(appContext!!.resources.getString(R.string.hide_currency_pt))
                    // Both this flag and youtube_sync_mode are only written to preferences here,
                    // for readers elsewhere in the app.
                    preferences!!.edit().putBoolean("hide_currency_pt", hideCurrencyPtRC).apply()

                    val syncModeRC = remoteConfig.getString(appContext!!.resources.getString(R.string.youtube_sync_mode))
                    preferences!!.edit().putString("youtube_sync_mode", syncModeRC).apply()

                    // Set last, so observers see true only after every field above has been
                    // assigned.
                    remoteConfigReady.value = true
                } catch (ex: Exception) {
                    // Any exception stops the rest of the block, but products assigned before it
                    // stay. The report includes only the monthly and yearly strings, which are
                    // empty if the failure came before they were read.
                    ErrorReporter.getInstance()
                        .recordException(Exception("Remote Config Product Bug: $monthlyRC\n$yearlyRC\n"))
                }

            } else {
                Logger.tag("SupportModule").log("Fetch Failed")
            }
        }
    }

    /**
     * Reads the timestamped cache: the monthly and yearly products with their save times, plus the
     * saved promotional offers. Only the monthly and yearly offer lists are built here, and each
     * product that is found gets its offers requested.
     */
    fun loadCachedOffers() {
        // Defaults to -1 when the key is absent, which makes cachedMonthlySubscription skip the
        // cache.
        monthlyTimestamp = preferences!!.getLong("subscription_monthly_timestamp", -1)
        val monthlyJson = preferences!!.getString("subscription_monthly", null)
        val offersJson = preferences!!.getString("promotional_offers", null)

        // Stay empty when no offers were saved, so offers are requested with no offer ids.
        var monthlyOffers: List<String> = listOf()
        var yearlyOffers: List<String> = listOf()
        offersJson?.let { json ->
            val gson = GsonBuilder().create()
            val patrocineOffers: PatrocineOffers = gson.fromJson(json, PatrocineOffers::class.java)
            monthlyOffers =
                patrocineOffers.patrocinePromotionalOffers.filter { it.type == "mensal" }.map { it.offerId }
            yearlyOffers =
                patrocineOffers.patrocinePromotionalOffers.filter { it.type == "anual" }.map { it.offerId }
        }

        // cachedMonthly is assigned only when the key exists, so a missing key keeps any earlier
        // value.
        monthlyJson?.let { json ->
            val gson = GsonBuilder().create()
            cachedMonthly = gson.fromJson(json, PatrocineSubscription::class.java)
            cachedMonthly?.let { requestOffers(it, monthlyOffers) }
        }
        yearlyTimestamp = preferences!!.getLong("subscription_yearly_timestamp", -1)
        val yearlyJson = preferences!!.getString("subscription_yearly", null)

        yearlyJson?.let { json ->
            val gson = GsonBuilder().create()
            cachedYearly = gson.fromJson(json, PatrocineSubscription::class.java)
            cachedYearly?.let { requestOffers(it, yearlyOffers) }
        }
    }

    val cachedMonthlySubscription: PatrocineSubscription?
        get() = if (monthlyTimestamp != -1L && System.currentTimeMillis() - monthlyTimestamp < cacheDuration && cachedMonthly != null) {
            cachedMonthly
        } else {
            monthlySubscription
        }

    val cachedYearlySubscription: PatrocineSubscription?
        get() = if (yearlyTimestamp != -1L && System.currentTimeMillis() - yearlyTimestamp < cacheDuration && cachedYearly != null) {
            cachedYearly
        } else {
            yearlySubscription
        }

    /**
     * Passes the product id and offer ids to the billing manager. When its callback runs, it
     * writes price, trial, promotional, offer, currency and numeric prices into the given object,
     * then calls onComplete. The object is changed in place, so every holder of that reference
     * sees the update; if a field has since been replaced, the update goes to the older object.
     */
    fun requestOffers(
        subscription: PatrocineSubscription,
        offerIds: List<String>,
        onComplete: (()->Unit)? = null
    ) {
        SubscriptionManager.getInstance().purchaseProduct(subscription.id, offerIds) { price, haveFreeTrial, promotional, offerId, currency, priceValue, promotionalPriceValue ->
            subscription.value = price
            subscription.haveFreeTrialValue = haveFreeTrial
            subscription.promotionalValue = promotional
            subscription.offerId = offerId
            subscription.currency = currency
            subscription.priceValue = priceValue
            subscription.promotionalPriceValue = promotionalPriceValue
            onComplete?.invoke()
        }
    }

    var priceVersion = "1"
}
