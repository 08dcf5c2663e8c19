/*
 * Checks SubscriptionManager.validate for a free user and for one whose paid state comes only from
 * a saved preference. Each test resets StandInBilling first and stops the sponsor server
 * afterwards. A listener is registered before validate(), and its nullable flag records the
 * result.
 */
package unnamed

import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SponsorServerStandIn

@RunWith(RobolectricTestRunner::class)
class SubscriptionValidationTest {
    @Before
    fun setUp() = StandInBilling.reset()

    @After
    fun tearDown() = SponsorServerStandIn.stop()

    @Test
    fun freeUserGetsTheFourPlansPricedAndStaysFree() {
        val manager = startSubscriptions()
        var validated: Boolean? = null
        manager.addValidateListener(object : ValidateListener {
            override fun onValidate(registered: Boolean) { validated = registered }
        })
        manager.validate()
        val plans = { listOf(SubscriptionManager2.cachedMonthlySubscription, SubscriptionManager2.cachedYearlySubscription,
            SubscriptionManager2.academyMonthlySubscription, SubscriptionManager2.academyYearlySubscription) }
        // Waits for a validation result and for all four plans to have a price, since pricing can
        // arrive after onValidate.
        waitUntil { validated != null && plans().all { it?.priceValue != null } }
        // The four plans come back at 9.9 each, in BRL.
        assertEquals(listOf(9.9f, 9.9f, 9.9f, 9.9f), plans().map { it!!.priceValue })
        assertEquals("BRL", plans()[0]!!.currency.currencyCode)
        assertFalse(validated!!)
        assertFalse(manager.isRegistered)
    }

    @Test
    fun sponsorServerRefusalDropsTheCachedPaidState() {
        SponsorServerStandIn.start()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // commit() writes synchronously, so the flag is saved before the manager starts and reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("CCPLS_v5", true).commit()
        val manager = startSubscriptions(loggedIn = true)
        // Before any validation, the saved flag alone makes the user registered.
        assertTrue(manager.isRegistered)
        var validated: Boolean? = null
        manager.addValidateListener(object : ValidateListener {
            override fun onValidate(registered: Boolean) { validated = registered }
        })
        manager.validate()
        waitUntil { validated != null }
        // The server's refusal clears the registered state the saved flag gave.
        assertFalse(manager.isRegistered)
    }
}
