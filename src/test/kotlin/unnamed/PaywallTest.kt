/*
 * Runs the subscription paywall as a free user reaches it. Validation fills the cached plans from
 * StandInBilling's prices, a locked Pro setting starts BannerPatrocineInterstitial, and its
 * Subscribe button starts BillingActivity. setUp resets billing before each test, and a purchase
 * registers only after approveNextPurchase is called. The tests check the listed prices, that an
 * unpaid purchase changes nothing, that a subscriber's paywall closes and offers no purchase, and
 * the manage-subscription screen.
 */
package unnamed

import android.app.Activity
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.customViews.configItem.ProConfigItemView
import com.fennenex.cifraclubpatrocine.Activities.BannerPatrocineInterstitial
import com.fennenex.cifraclubpatrocine.Activities.BillingActivity
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineSubscription
import com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription.ManageSubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class PaywallTest {
    private lateinit var subscriptions: SubscriptionManager
    /**
     * Null until a test opens the paywall, so the cleanup skips tests that failed before that
     * point.
     */
    private var paywall: ActivityController<BannerPatrocineInterstitial>? = null

    @Before
    fun setUp() {
        StandInBilling.reset()
        // Billing prices are in micros: 119_900_000 is 119.90, listed as R$ 119.90 billed yearly
        // and, divided by 12, as R$9.99 / month.
        StandInBilling.prices["pro_yearly"] = 119_900_000L
        subscriptions = SubscriptionManager.getInstance()
    }

    /** A locked Pro setting tapped by a free user; returns the setting's host and the paywall it opened. */
    private fun openFromLockedSetting(): Pair<Activity, ActivityController<BannerPatrocineInterstitial>> {
        // Main's start validates, and its billing connection prices the plans the paywall lists.
        subscriptions.validate()
        // The paywall lists these cached plans, so it is opened only once all four have an offer
        // id.
        waitUntil { listOf(SubscriptionManager2.cachedYearlySubscription, SubscriptionManager2.cachedMonthlySubscription,
            SubscriptionManager2.academyYearlySubscription, SubscriptionManager2.academyMonthlySubscription).all { it?.offerId != null } }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProConfigItemView(host).apply { setLock(true) }.performClick()
        // nextStartedActivity also removes the intent it returns, so a later call sees only newer
        // starts.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("locked_feature_missing_click_listener", intent.getStringExtra("patrocine_purchase_origin"))
        // Kept in the field so the cleanup can pause and stop it.
        paywall = Robolectric.buildActivity(BannerPatrocineInterstitial::class.java, intent).setup()
        return host to paywall!!
    }

    /** The paywall counts as up until it stops, for the whole process. */
    @After
    fun closePaywall() {
        paywall?.pause()?.stop()
    }

    /** Taps the first plan's Subscribe and runs the billing screen it starts. */
    private fun subscribe(paywall: BannerPatrocineInterstitial): PatrocineSubscription {
        click(paywall, "Subscribe")
        val intent = shadowOf(paywall).nextStartedActivity
        val billing = Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get()
        // Waits for whichever comes first: the billing screen finishing or the user becoming
        // registered.
        waitUntil { billing.isFinishing || subscriptions.isRegistered }
        return intent.getParcelableExtra("patrocine_subscription")!!
    }

    @Test
    fun lockedSettingOpensThePaywallWithPricedPlansAndAnUnpaidPurchaseLeavesTheUserFree() {
        val (host, controller) = openFromLockedSetting()
        val paywall = controller.get()
        val yearly = texts(paywall)
        assertTrue(yearly.containsAll(listOf("Pro", "Academy", "R$9.99 / month", "R$ 119.90 billed yearly")))
        click(paywall, "Monthly")
        assertEquals(2, texts(paywall).count { it == "R$ 9.90 / month" })
        // A second tap while the paywall is up does not stack another one.
        ProConfigItemView(host).apply { setLock(true) }.performClick()
        assertNull(shadowOf(host).nextStartedActivity)

        click(paywall, "Yearly")
        assertEquals("pro_yearly", subscribe(paywall).id)
        // No approveNextPurchase was called, so the user must stay free and the paywall must stay
        // open.
        assertFalse(subscriptions.isRegistered)
        assertFalse(paywall.isFinishing)
    }

    @Test
    fun anIntroductoryPriceIsTheDiscountAndAFreeTrialIsNone() {
        // 4_950_000 micros is R$ 4.95, half of the monthly R$ 9.90, so the screen shows 50% off; a
        // yearly introductory price of 0 counts as a free trial, with no percentage.
        StandInBilling.introductoryPrices["pro_monthly"] = 4_950_000L
        StandInBilling.introductoryPrices["pro_yearly"] = 0L
        val paywall = openFromLockedSetting().second.get()
        val yearly = texts(paywall)
        assertTrue(yearly.containsAll(listOf("R$9.99 / month", "7 days free, then R$ 119.90 a year")))
        assertTrue(yearly.none { it.endsWith("% off") })
        click(paywall, "Monthly")
        assertTrue(texts(paywall).containsAll(listOf("R$ 4.95 / month", "R$ 9.90", "50% off")))
    }

    @Test
    fun approvedPurchaseClosesThePaywallAndASubscriberIsOfferedNoPurchase() {
        val (_, controller) = openFromLockedSetting()
        val paywall = controller.get()
        StandInBilling.approveNextPurchase()
        subscribe(paywall)
        assertTrue(subscriptions.isRegistered)
        // Pausing and resuming lets the paywall see the new subscription; the test expects it to
        // finish then.
        controller.pause().resume()
        assertTrue(paywall.isFinishing)
        // A subscriber's Subscribe tap starts nothing and shows the billing_unavailable toast
        // instead.
        assertNull(run { click(paywall, "Subscribe"); shadowOf(paywall).nextStartedActivity })
        assertEquals(paywall.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun subscriberSeesThePlanActiveAndItsOptionsOpenPlay() {
        val (_, controller) = openFromLockedSetting()
        StandInBilling.approveNextPurchase()
        subscribe(controller.get())
        val app = controller.get().application
        val manage = Robolectric.buildActivity(ManageSubscriptionActivity::class.java,
            ManageSubscriptionActivity.createIntent(app, false)).setup().get()
        // Polls the looper until the plan's status text Active appears on the screen.
        waitUntil { "Active" in texts(manage) }
        assertTrue(texts(manage).containsAll(listOf("Manage subscription", "Plan logo")))
        click(manage, "Subscription options")
        waitUntil { shadowOf(manage).peekNextStartedActivity() != null }
        // The status check queried Play, whose receipt no shipped key verifies, so the id is dropped.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=&package=${app.packageName}",
            shadowOf(manage).nextStartedActivity.dataString)
        click(manage, "Back")
        // Back must finish the manage screen.
        assertTrue(manage.isFinishing)
    }

}
