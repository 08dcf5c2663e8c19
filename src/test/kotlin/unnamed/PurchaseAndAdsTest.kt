/*
 * Exercises the purchase and ad flows under Robolectric, each test starting from reset statics, ad
 * fill switched on and a newly started SubscriptionManager. buy() lets the validation price the
 * yearly plan before BillingActivity is built with that plan. launchInterstitial() waits for
 * consent and a READY mediator before calling show. Tests read the outcome from isRegistered, the
 * onFinished flag, and whether an overlay tagged InterstitialAd.TAG sits in the decor view. The
 * failed-load and paid paths end by checking that the next validation leaves the user
 * unregistered.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.fennenex.cifraclubpatrocine.Activities.BillingActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.fennenex.afinadorlite.freshProcess
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.fennenex.cifraclubads.presentation.BannerView
import android.view.View

@RunWith(RobolectricTestRunner::class)
class PurchaseAndAdsTest {
    private lateinit var subscriptions: SubscriptionManager
    /**
     * JUnit makes a new instance per test, so each test gets its own mediator; the same one goes
     * to consent and to interstitialManager, so the READY state consent reaches is the one show
     * sees.
     */
    private val adMediator = AdMediator()

    @Before
    fun setUp() {
        // Statics outlive a Robolectric test as they would not a process.
        freshProcess()
        // On by default; anInterstitialThatFailsToLoadLetsTheAppGoOn turns it off before
        // launching.
        MobileAds.fill = true
        // Started after freshProcess, so the manager is built on the reset statics rather than an
        // earlier test's.
        subscriptions = startSubscriptions()
    }

    private fun buy(): BillingActivity {
        // The start's validation connects billing, which prices the plans the paywall offers.
        // The purchase follows the validation, as a paywall follows the start's: none runs on meanwhile.
        var validated = false
        subscriptions.validate()
        subscriptions.addValidateListener(object : ValidateListener { override fun onValidate(registered: Boolean) { validated = true } })
        // Both must hold: the intent below carries cachedYearlySubscription, so it needs an
        // offerId before the activity is built.
        waitUntil { validated && SubscriptionManager2.cachedYearlySubscription?.offerId != null }
        val intent = Intent(ApplicationProvider.getApplicationContext<Application>(), BillingActivity::class.java)
            .putExtra("patrocine_subscription", SubscriptionManager2.cachedYearlySubscription)
        // setup() takes the activity through create, start and resume, which starts the purchase.
        val activity = Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get()
        // Ends on either outcome: a refused purchase finishes the activity, and an approved one
        // registers the user. Callers' asserts tell which happened.
        waitUntil { activity.isFinishing || subscriptions.isRegistered }
        return activity
    }

    /** Consent, then the launch interstitial; returns the activity and whether onFinished ran. */
    private fun launchInterstitial(): Pair<Activity, () -> Boolean> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var consented = false
        // The callback only marks consent; the wait below also needs the mediator READY before
        // show is launched.
        AdsConsentManager(activity.applicationContext, adMediator).initialize(activity) { consented = true }
        waitUntil { consented && adMediator.getState() == MediationState.READY }
        var finished = false
        val manager = interstitialManager(subscriptions, adMediator)
        // The last lambda passed to show sets finished. The wait ends when that runs or an overlay
        // is attached, whichever comes first.
        CoroutineScope(Dispatchers.Main).launch {
            manager.show(activity, activity.getString(R.string.admob_id_interstitial_launch),
                InterstitialPolicy.getInterstitialTimeout()) { finished = true }
        }
        waitUntil { finished || overlay(activity) != null }
        // The lambda reads the local each time it is called, so a later call sees the flag set
        // when the ad closes.
        return activity to { finished }
    }

    /**
     * Null when no interstitial overlay is attached to the decor view.
     */
    private fun overlay(activity: Activity) =
        (activity.window.decorView as ViewGroup).findViewWithTag<ViewGroup>(InterstitialAd.TAG)

    @Test
    fun freeUserPassesConsentSeesTheLaunchInterstitialAndGoesOnWhenItCloses() {
        val (activity, finished) = launchInterstitial()
        val ad = overlay(activity)
        assertNotNull(ad)
        assertFalse(finished())
        (0 until ad.childCount).map { ad.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        waitUntil { finished() }
        assertNull(overlay(activity))
    }

    @Test
    fun anInterstitialThatFailsToLoadLetsTheAppGoOn() {
        // With fill off, launchInterstitial comes back with finished already true and no overlay
        // attached.
        MobileAds.fill = false
        val (activity, finished) = launchInterstitial()
        assertTrue(finished())
        assertNull(overlay(activity))
        validationAtNextStartLeavesTheUserFree()
    }

    @Test
    fun purchaseWithoutTheStoreApprovingLeavesTheUserFree() {
        // No approval is armed, so buy() returns because the activity finished, not because the
        // user registered.
        val activity = buy()
        assertTrue(activity.isFinishing)
        assertFalse(subscriptions.isRegistered)
    }

    @Test
    fun approvedPurchaseSubscribesAndHidesInterstitials() {
        // Armed before buy(), so the purchase BillingActivity starts is approved.
        StandInBilling.approveNextPurchase()
        buy()
        assertTrue(subscriptions.isRegistered)
        assertEquals("pro_yearly", subscriptions.getSubscription()!!.productId)
        // For a registered user the launch ends at once: finished is already true and no overlay
        // appears.
        val (activity, finished) = launchInterstitial()
        assertTrue(finished())
        assertNull(overlay(activity))
        validationAtNextStartLeavesTheUserFree()
    }

    @Test
    fun bannerShowsTheNetworksAdAndHideClearsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adMediator.initialize(activity)
        // Builds the XML attributes BannerView's constructor reads: ad size and the banner's ad
        // unit resource.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.adSize, "1")
            .addAttribute(R.attr.admobAdUnit, "@string/admob_id_banner")
            .build()
        val banner = BannerView(activity, attrs)
        val container = banner.findViewById<ViewGroup>(R.id.banner_container)
        banner.show(activity, emptyMap())
        // Waits for the network's ad view to be added as the container's only child.
        waitUntil { container.childCount == 1 }
        assertEquals(View.VISIBLE, container.visibility)
        // hide() both hides the BannerView itself and removes the ad from the container.
        banner.hide()
        assertEquals(View.GONE, banner.visibility)
        assertEquals(0, container.childCount)
    }

    /** At the next start's validation the receipt cannot be verified (no Play key ships) and the
     *  refusal drops the subscription. */
    private fun validationAtNextStartLeavesTheUserFree() {
        // Null until onValidate reports. The listener is added before validate() so the report is
        // not missed.
        var validated: Boolean? = null
        subscriptions.addValidateListener(object : ValidateListener {
            override fun onValidate(registered: Boolean) { validated = registered }
        })
        subscriptions.validate()
        waitUntil { validated == false }
        assertFalse(subscriptions.isRegistered)
    }
}
