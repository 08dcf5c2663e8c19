/*
 * Shows a full-screen subscription offer for two plan types, PRO and ACADEMY, each in an annual
 * and a monthly cycle, and hands the chosen plan to the billing screen. On creation, the four load
 * methods read cached subscriptions from SubscriptionManager2 into price, discount and trial-text
 * fields. loadPlans then adds the remote screen text, benefits and tags, and loadLayout turns all
 * of these into four PlanData entries for PurchaseScreen. A subscribe click logs an analytics
 * event and, if the matching cached subscription exists, calls startBilling, which launches
 * BillingActivity with that subscription and the purchase origin taken from the launching intent.
 * A shared foreground flag, raised in onStart and cleared in onStop, stops open from launching a
 * second copy while one is visible.
 */
package com.fennenex.cifraclubpatrocine.Activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.net.toUri
import com.google.firebase.analytics.FirebaseAnalytics
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineSubscription
import dagger.hilt.android.AndroidEntryPoint
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.roundToInt
import unnamed.BillingCycle
import unnamed.FirebaseValueProvider
import unnamed.IntentResultContract
import unnamed.MembershipPlan
import unnamed.PatrocineBools
import unnamed.PatrocineStrings
import unnamed.PatrocineStyles
import unnamed.PatrocineTheme
import unnamed.PlanData
import unnamed.PurchaseOrigin
import unnamed.PurchaseScreen
import unnamed.SubscriptionManager
import unnamed.SubscriptionManager2
import unnamed.SubscriptionViewModel
import unnamed.WindowDecorUtils

/**
 * Hilt generates the Hilt_BannerPatrocineInterstitial base class that this extends, which is what
 * lets the view model below be injected.
 */
@AndroidEntryPoint(ComponentActivity::class)
class BannerPatrocineInterstitial : Hilt_BannerPatrocineInterstitial() {

    /**
     * Self-reference assigned first thing in onCreate. The click handlers and onDestroy read it
     * with !!, so it must be set before the content can be shown.
     */
    private var activity: BannerPatrocineInterstitial? = null
    /**
     * Read from the patrocine_purchase_origin extra at the end of onCreate. It is null when the
     * extra is absent and is passed on unchanged to BillingActivity.
     */
    private var purchaseOrigin: String? = null
    /**
     * Set to the clock time at the end of onCreate; onDestroy subtracts it to measure how long the
     * screen stayed open.
     */
    private var startTimeMillis: Long? = 0L
    /**
     * Matches every character that is not a decimal digit, so parsePrice can strip currency
     * symbols, spaces and separators from a formatted price.
     */
    private val nonDigitRegex = "[^0123456789]".toRegex()
    /**
     * Controls whether PurchaseScreen shows the cycle chip. It stays true unless the remote config
     * sets shouldShowSegmentedChip.
     */
    private var showSegmentedChip: Boolean = true

    private val subscriptionViewModel: SubscriptionViewModel by viewModels()
    /**
     * Declared as a property so that registration happens during construction, before the activity
     * starts, as the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(IntentResultContract()) {}

    /**
     * Screen text and media from purchaseScreenParams. loadPlans leaves them null when the value
     * is missing or blank, and PurchaseScreen receives them as they are.
     */
    private var title: String? = null
    private var subtitle: String? = null
    private var videoUri: Uri? = null
    /**
     * Benefit lists and tags for each plan type and cycle, taken from the first matching entry of
     * the remote plans list. Each is null when no entry matches.
     */
    private var proMonthlyBenefits: List<String>? = null
    private var proAnnualBenefits: List<String>? = null
    private var academyMonthlyBenefits: List<String>? = null
    private var academyAnnualBenefits: List<String>? = null
    private var proMonthlyTag: String? = null
    private var proAnnualTag: String? = null
    private var academyMonthlyTag: String? = null
    private var academyAnnualTag: String? = null
    /**
     * The lateinit price fields are assigned only when the matching cached subscription exists.
     * loadLayout reads every one of them, so all four subscriptions must be cached, or reading a
     * field throws UninitializedPropertyAccessException.
     */
    private lateinit var yearlyProPricePerMonth: String
    private lateinit var yearlyProPrice: String
    private var proYearlyOriginalPrice: String? = null
    private var proYearlyFreeTrialDays = 0
    private lateinit var yearlyPromotionalOfferPro: String
    /**
     * Percentage off, set only when the subscription has a promotional numeric price; otherwise it
     * stays null.
     */
    private var proYearlyDiscount: Int? = null

    private lateinit var yearlyAcademyPricePerMonth: String
    private lateinit var yearlyAcademyPrice: String
    private var academyYearlyOriginalPrice: String? = null
    private lateinit var yearlyPromotionalOfferAcademy: String
    private var academyYearlyDiscount: Int? = null

    private lateinit var monthlyProPrice: String
    private var proMonthlyOriginalPrice: String? = null
    private var proMonthlyFreeTrialDays = 0
    private lateinit var monthlyPromotionalOfferPro: String
    private var proMonthlyDiscount: Int? = null

    private lateinit var monthlyAcademyPrice: String
    private var academyMonthlyOriginalPrice: String? = null
    private var academyMonthlyDiscount: Int? = null

    companion object {

        /**
         * Kept in the companion so every instance shares it. onStart sets it and onStop clears it.
         */
        private var foreground = false
        /**
         * Fallback used when a subscription carries no currency. It drives both the formatting and
         * the fraction digits used by parsePrice.
         */
        private val defaultCurrency = Currency.getInstance("BRL")

        val isForeground: Boolean
            get() = foreground

        /**
         * Does nothing while an instance is between onStart and onStop, so repeated calls cannot
         * stack copies of the screen. A null navigation falls back to the NOT_LISTED origin value.
         */
        fun open(context: Context, navigation: FirebaseValueProvider?) {
            if (isForeground)
                return
            val purchaseOrigin = navigation?.firebaseValue ?: PurchaseOrigin.NOT_LISTED.firebaseValue
            val intent = Intent(context, BannerPatrocineInterstitial::class.java)
            intent.putExtra("patrocine_purchase_origin", purchaseOrigin)
            context.startActivity(intent)
        }

        /**
         * A labelRes of 0 means the label was given as literal text rather than as a resource, so
         * nonLocalizedLabel is used; otherwise the localized string is loaded.
         */
        fun getAppName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
                stringId
            )
        }
    }

    /**
     * Launches BillingActivity only when the view model allows purchases. Otherwise it shows a
     * long toast and the screen stays open.
     */
    private fun startBilling(patrocineSubscription: PatrocineSubscription) {
        if (subscriptionViewModel.canPurchase()) {

            val intent = Intent(activity, BillingActivity::class.java)
            intent.putExtra("patrocine_subscription", patrocineSubscription)
            intent.putExtra("patrocine_purchase_origin", purchaseOrigin)
            // Also stores code 8777 and the same intent as this activity's own result, before the
            // billing screen is launched.
            setResult(8777, intent)
            resultLauncher.launch(intent)

        } else {
            Toast.makeText(this, PatrocineStrings.billing_unavailable, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Divides a yearly price by 12 and formats it as currency in the device's default locale,
     * rounded to the currency's usual fraction digits. Example: 119.90 with two fraction digits
     * gives 9.99166..., which is shown as 9.99 with the currency symbol.
     */
    private fun formatPricePerMonth(priceValue: Float, currency: Currency) =
        NumberFormat.getCurrencyInstance().apply {
            maximumFractionDigits = currency.defaultFractionDigits
            this.currency = currency
        }.format(priceValue / 12.0)

    /**
     * Recovers a number from a formatted price by keeping only its digits and then moving the
     * decimal point. Example: "$1,234.56" becomes "123456", then 123456 / 100 = 1234.56. A string
     * with no digits leaves an empty string, and toFloat then throws NumberFormatException.
     */
    private fun parsePrice(price: String, defaultFractionDigits: Int) =
        price.replace(nonDigitRegex, "")
            .toFloat()
            .div(fractionDivisor(defaultFractionDigits))

    /**
     * Any positive fraction-digit count divides by 100, so the last two digits are treated as the
     * fraction. Zero divides by 1, so "1,200" stays 1200.
     */
    private fun fractionDivisor(defaultFractionDigits: Int) =
        if (defaultFractionDigits > 0) 100 else 1

    /**
     * Fills the PRO annual fields from the cached yearly subscription. If none is cached, it
     * returns at once and assigns nothing.
     */
    private fun loadProYearly() {
        val yearlySubscription = SubscriptionManager2.cachedYearlySubscription ?: return

        // Chooses the offer text from two conditions. Trial plus promotion uses the days, the
        // promotional value and the regular value; a promotion alone uses the regular value; a
        // trial alone uses the days and the regular value; neither gives an empty string.
        yearlyPromotionalOfferPro =
            if (yearlySubscription.haveFreeTrialValue && yearlySubscription.promotionalValue != null)
                resources.getString(
                    PatrocineStrings.free_trial_promotional_text,
                    yearlySubscription.days,
                    yearlySubscription.promotionalValue,
                    yearlySubscription.value
                )
            else if (yearlySubscription.promotionalValue != null && !yearlySubscription.haveFreeTrialValue)
                resources.getString(PatrocineStrings.promotional_price_text, yearlySubscription.value)
            else if (yearlySubscription.promotionalValue == null && yearlySubscription.haveFreeTrialValue)
                resources.getString(
                    PatrocineStrings.free_trial_yearly_text,
                    yearlySubscription.days,
                    yearlySubscription.value
                )
            else
                ""

        val currency = yearlySubscription.currency ?: defaultCurrency

        // The amount actually billed per year: the promotional value when there is one, otherwise
        // the regular value.
        yearlyProPrice = yearlySubscription.promotionalValue
            ?: yearlySubscription.value

        // With a promotion, the regular yearly price is also turned into a per-month figure and
        // used as the original price, so it is comparable with the promoted monthly price below.
        // Without a promotion it is null.
        proYearlyOriginalPrice =
            if (yearlySubscription.promotionalValue != null)
                formatPricePerMonth(yearlySubscription.priceValue, currency)
            else
                null

        // Monthly equivalent of the yearly charge. It prefers the promotional numeric price, then
        // the regular numeric price, then a price parsed back out of yearlyProPrice.
        yearlyProPricePerMonth = formatPricePerMonth(
            yearlySubscription.promotionalPriceValue ?: yearlySubscription.priceValue ?: parsePrice(
                yearlyProPrice,
                currency.defaultFractionDigits
            ),
            currency
        )

        // Trial days count only when the subscription reports a free trial; otherwise the value is
        // 0.
        proYearlyFreeTrialDays =
            if (yearlySubscription.haveFreeTrialValue) yearlySubscription.days else 0

        // The discount is 100 minus the promoted price as a rounded percentage of the regular
        // price. Example: 89.90 against 119.90 is 74.98 percent, which rounds to 75, giving 25
        // percent off. If both prices are zero the ratio is NaN, and roundToInt throws
        // IllegalArgumentException.
        yearlySubscription.promotionalPriceValue?.let {
            proYearlyDiscount =
                100 - (it / yearlySubscription.priceValue * 100).roundToInt()
        }
    }

    /**
     * Follows the same steps as loadProYearly for the ACADEMY annual subscription, except that no
     * trial-day count is stored. The offer text still uses the days.
     */
    private fun loadAcademyYearly() {
        val yearlySubscription = SubscriptionManager2.academyYearlySubscription ?: return

        yearlyPromotionalOfferAcademy =
            if (yearlySubscription.haveFreeTrialValue && yearlySubscription.promotionalValue != null)
                resources.getString(
                    PatrocineStrings.free_trial_promotional_text,
                    yearlySubscription.days,
                    yearlySubscription.promotionalValue,
                    yearlySubscription.value
                )
            else if (yearlySubscription.promotionalValue != null && !yearlySubscription.haveFreeTrialValue)
                resources.getString(PatrocineStrings.promotional_price_text, yearlySubscription.value)
            else if (yearlySubscription.promotionalValue == null && yearlySubscription.haveFreeTrialValue)
                resources.getString(
                    PatrocineStrings.free_trial_yearly_text,
                    yearlySubscription.days,
                    yearlySubscription.value
                )
            else
                ""

        val currency = yearlySubscription.currency ?: defaultCurrency

        yearlyAcademyPrice = yearlySubscription.promotionalValue
            ?: yearlySubscription.value

        academyYearlyOriginalPrice =
            if (yearlySubscription.promotionalValue != null)
                formatPricePerMonth(yearlySubscription.priceValue, currency)
            else
                null

        yearlyAcademyPricePerMonth = formatPricePerMonth(
            yearlySubscription.promotionalPriceValue ?: yearlySubscription.priceValue ?: parsePrice(
                yearlyAcademyPrice,
                currency.defaultFractionDigits
            ),
            currency
        )

        yearlySubscription.promotionalPriceValue?.let {
            academyYearlyDiscount =
                100 - (it / yearlySubscription.priceValue * 100).roundToInt()
        }
    }

    /**
     * Fills the PRO monthly fields. Unlike the yearly loaders, the prices stay as the
     * subscription's formatted strings, with no division by 12.
     */
    private fun loadProMonthly() {
        val monthlySubscription = SubscriptionManager2.cachedMonthlySubscription ?: return

        monthlyProPrice = monthlySubscription.promotionalValue
            ?: monthlySubscription.value

        proMonthlyOriginalPrice =
            if (monthlySubscription.promotionalValue != null)
                monthlySubscription.value
            else
                null

        proMonthlyFreeTrialDays =
            if (monthlySubscription.haveFreeTrialValue) monthlySubscription.days else 0

        // Only the free-trial case produces text here. A promotion without a trial gives an empty
        // string, unlike the yearly offer text.
        monthlyPromotionalOfferPro =
            if (monthlySubscription.haveFreeTrialValue) resources.getString(
                PatrocineStrings.free_trial_monthly_text,
                monthlySubscription.days,
                monthlySubscription.value
            )
            else
                ""

        monthlySubscription.promotionalPriceValue?.let {
            proMonthlyDiscount =
                100 - (it / monthlySubscription.priceValue * 100).roundToInt()
        }
    }

    /**
     * ACADEMY monthly stores only the price, the original price and the discount; loadLayout gives
     * it an empty trial text.
     */
    private fun loadAcademyMonthly() {
        val monthlySubscription = SubscriptionManager2.academyMonthlySubscription ?: return

        monthlyAcademyPrice = monthlySubscription.promotionalValue
            ?: monthlySubscription.value

        academyMonthlyOriginalPrice =
            if (monthlySubscription.promotionalValue != null)
                monthlySubscription.value
            else
                null

        monthlySubscription.promotionalPriceValue?.let {
            academyMonthlyDiscount =
                100 - (it / monthlySubscription.priceValue * 100).roundToInt()
        }
    }

    /**
     * Returns without touching any field when no screen parameters are cached. In that case the
     * title, subtitle, video and benefits stay null, and the chip stays shown.
     */
    private fun loadPlans() {

        val config = SubscriptionManager2.purchaseScreenParams ?: return

        title = config.title?.takeIf { it.isNotBlank() }
        subtitle = config.subtitle?.takeIf { it.isNotBlank() }
        // Blank strings are treated like missing ones, so PurchaseScreen gets null rather than an
        // empty title or a Uri parsed from whitespace.
        videoUri = config.videoUrl?.takeIf { it.isNotBlank() }?.toUri()

        showSegmentedChip = config.shouldShowSegmentedChip ?: true

        val plans = config.plans

        // Plans match on planType and billingCycle, compared case-insensitively with the enum
        // names, so "pro" and "PRO" both match. With duplicates only the first entry counts, and
        // benefits and tag always come from the same entry because both searches use the same
        // test.
        proMonthlyBenefits = plans?.find {
            it.planType.equals(MembershipPlan.PRO.name, ignoreCase = true)
                    &&
                    it.billingCycle.equals(BillingCycle.MONTHLY.name, ignoreCase = true)
        }?.benefits
        proMonthlyTag = plans?.find {
            it.planType.equals(MembershipPlan.PRO.name, ignoreCase = true)
                    &&
                    it.billingCycle.equals(BillingCycle.MONTHLY.name, ignoreCase = true)
        }?.tag

        proAnnualBenefits = plans?.find {
            it.planType.equals(MembershipPlan.PRO.name, ignoreCase = true)
                    &&
                    it.billingCycle.equals(BillingCycle.ANNUAL.name, ignoreCase = true)
        }?.benefits
        proAnnualTag = plans?.find {
            it.planType.equals(MembershipPlan.PRO.name, ignoreCase = true)
                    &&
                    it.billingCycle.equals(BillingCycle.ANNUAL.name, ignoreCase = true)
        }?.tag

        academyMonthlyBenefits = plans?.find {
            it.planType.equals(MembershipPlan.ACADEMY.name, ignoreCase = true)
                    &&
                    it.billingCycle.equals(BillingCycle.MONTHLY.name, ignoreCase = true)
        }?.benefits
        academyMonthlyTag = plans?.find {
            it.planType.equals(MembershipPlan.ACADEMY.name, ignoreCase = true)
                    &&
                    it.billingCycle.equals(BillingCycle.MONTHLY.name, ignoreCase = true)
        }?.tag

        academyAnnualBenefits = plans?.find {
            it.planType.equals(MembershipPlan.ACADEMY.name, ignoreCase = true)
                    &&
                    it.billingCycle.equals(BillingCycle.ANNUAL.name, ignoreCase = true)
        }?.benefits
        academyAnnualTag = plans?.find {
            it.planType.equals(MembershipPlan.ACADEMY.name, ignoreCase = true)
                    &&
                    it.billingCycle.equals(BillingCycle.ANNUAL.name, ignoreCase = true)
        }?.tag
    }

    /**
     * Builds the four plans in a fixed order (annual PRO, annual ACADEMY, monthly PRO, monthly
     * ACADEMY) from the fields filled earlier. It must therefore run after the load methods.
     */
    private fun loadLayout() {
        setContent {
            PatrocineTheme {

                val plans = listOf(
                    PlanData(
                        cycle = BillingCycle.ANNUAL,
                        type = MembershipPlan.PRO,
                        price = yearlyProPricePerMonth,
                        billingAmount = yearlyProPrice,
                        originalPrice = proYearlyOriginalPrice,
                        trialDays = proYearlyFreeTrialDays,
                        trialText = yearlyPromotionalOfferPro,
                        offPercent = proYearlyDiscount,
                        tag = proAnnualTag,
                        benefits = proAnnualBenefits
                    ),
                    PlanData(
                        cycle = BillingCycle.ANNUAL,
                        type = MembershipPlan.ACADEMY,
                        price = yearlyAcademyPricePerMonth,
                        billingAmount = yearlyAcademyPrice,
                        originalPrice = academyYearlyOriginalPrice,
                        trialText = yearlyPromotionalOfferAcademy,
                        offPercent = academyYearlyDiscount,
                        tag = academyAnnualTag,
                        benefits = academyAnnualBenefits
                    ),
                    PlanData(
                        cycle = BillingCycle.MONTHLY,
                        type = MembershipPlan.PRO,
                        price = monthlyProPrice,
                        billingAmount = null,
                        originalPrice = proMonthlyOriginalPrice,
                        trialDays = proMonthlyFreeTrialDays,
                        trialText = monthlyPromotionalOfferPro,
                        offPercent = proMonthlyDiscount,
                        tag = proMonthlyTag,
                        benefits = proMonthlyBenefits
                    ),
                    PlanData(
                        cycle = BillingCycle.MONTHLY,
                        type = MembershipPlan.ACADEMY,
                        price = monthlyAcademyPrice,
                        billingAmount = null,
                        originalPrice = academyMonthlyOriginalPrice,
                        trialText = "",
                        offPercent = academyMonthlyDiscount,
                        tag = academyMonthlyTag,
                        benefits = academyMonthlyBenefits
                    )
                )

                PurchaseScreen(
                    plans = plans,
                    termsOfUseUrl = "https://m.chordsite.example/aviso-legal.html",
                    showCycleChip = showSegmentedChip,
                    title = title,
                    subtitle = subtitle,
                    videoUri = videoUri,
                    onSubscribeClicked = { plan ->
                        when (plan.type) {
                            MembershipPlan.PRO -> {
                                FirebaseAnalytics.getInstance(activity!!)
                                    .logEvent("subscribe_pro_clicked", null)

                                if (plan.cycle == BillingCycle.ANNUAL) {
                                    SubscriptionManager2.cachedYearlySubscription?.let { patrocineSubscription ->
                                        startBilling(patrocineSubscription)
                                    }
                                } else {
                                    SubscriptionManager2.cachedMonthlySubscription?.let { patrocineSubscription ->
                                        startBilling(patrocineSubscription)
                                    }
                                }
                            }

                            MembershipPlan.ACADEMY -> {
                                FirebaseAnalytics.getInstance(activity!!)
                                    .logEvent("subscribe_academy_clicked", null)

                                if (plan.cycle == BillingCycle.ANNUAL) {
                                    SubscriptionManager2.academyYearlySubscription?.let { patrocineSubscription ->
                                        startBilling(patrocineSubscription)
                                    }
                                } else {
                                    SubscriptionManager2.academyMonthlySubscription?.let { patrocineSubscription ->
                                        startBilling(patrocineSubscription)
                                    }
                                }
                            }


                            else -> Unit
                        }
                    },
                    onLegalNoticeClicked = {
                        SubscriptionManager2.openLegalNotice(
                            context = this@BannerPatrocineInterstitial
                        )
                    },
                    onCloseClicked = { finish() }
                )
            }
        }
    }

    /**
     * Refreshes the view model's state for logged-in users, then logs a view event whose bundle
     * carries the yearly offer ids. Each key is added only when its offer id is non-null, so the
     * bundle may be empty.
     */
    private fun trackView() {
        if (SubscriptionManager2.loginCcidInterface.isLoggedIn) {
            subscriptionViewModel.refresh()
        }

        val proMonthlyPromotionOfferId = SubscriptionManager2.cachedYearlySubscription?.offerId
        val academyMonthlyPromotionOfferId = SubscriptionManager2.academyYearlySubscription?.offerId
        Bundle().apply {
            proMonthlyPromotionOfferId?.let {
                putString("pro_promotion", it)
            }
            academyMonthlyPromotionOfferId?.let {
                putString("academy_promotion", it)
            }
        }.let {
            FirebaseAnalytics.getInstance(this).logEvent("patrocine_interstitial_view", it)
        }
    }

    /**
     * From API 30 on, the window stops fitting system windows and the insets controller hides only
     * the navigation bar, with windowInsetsController asserted non-null. Older versions use the
     * deprecated flags for a sticky immersive, full-layout window with a transparent status bar.
     */
    private fun hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowDecorUtils.setDecorFits(window, false)
            val controller = window.decorView.windowInsetsController!!
            controller.hide(WindowInsets.Type.navigationBars())
        } else {
            @Suppress("DEPRECATION")
            window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Tablets keep the default theme and their system bars, while phones get the interstitial
     * theme and hidden bars. The theme is set before super.onCreate and before any content, so it
     * applies to the whole window.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        activity = this

        val isTablet = resources.getBoolean(PatrocineBools.is_tablet)
        if (!isTablet) {
            setTheme(PatrocineStyles.interstitial_theme)
            hideSystemBars()
        }
        // A touch outside the window's bounds finishes the activity.
        this.setFinishOnTouchOutside(true)
        super.onCreate(savedInstanceState)

        // All loaders and loadPlans must run before loadLayout, which reads their fields.
        // purchaseOrigin can be read last because it is needed only when a subscribe click reaches
        // startBilling.
        loadProYearly()
        loadProMonthly()
        loadAcademyYearly()
        loadAcademyMonthly()
        loadPlans()
        trackView()
        loadLayout()

        startTimeMillis = System.currentTimeMillis()
        purchaseOrigin = intent.getStringExtra("patrocine_purchase_origin")
    }

    override fun onDestroy() {
        // Logs the event only when at least 20000 ms, that is 20 seconds, have passed since the
        // end of onCreate.
        val timeSpent = System.currentTimeMillis() - startTimeMillis!!
        if (timeSpent >= 20000L) {
            FirebaseAnalytics.getInstance(activity!!)
                .logEvent("spent_time_interstitial_pro", null)
        }

        super.onDestroy()
    }

    override fun onResume() {

        super.onResume()

        // A user who is already registered does not see the offer. finish only schedules closing,
        // so the announcement below still runs this time.
        if (SubscriptionManager.getInstance().isRegistered()) {
            finish()
        }

        val servive = getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE)
        val accessibilityManager = servive as AccessibilityManager
        // When accessibility is enabled, sends an announcement event so that a screen reader tells
        // the user the interstitial has opened.
        if (accessibilityManager.isEnabled) {
            val event = AccessibilityEvent.obtain()
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            event.text.add(resources.getString(PatrocineStrings.interstitial_announcement))
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    override fun onStart() {
        super.onStart()
        // Raised after super.onStart and lowered before super.onStop, so open treats the screen as
        // visible for the whole started period.
        foreground = true
    }

    override fun onStop() {
        foreground = false
        super.onStop()
    }
}
