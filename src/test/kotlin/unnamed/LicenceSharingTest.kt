/*
 * Checks two ways subscription state crosses the app's boundary. The Provider content provider
 * answers a query only on its patrocine path, returning the stored subscription's product id.
 * VerifyPatrocineService, started with only a registered flag, leaves the access preference off.
 */
package unnamed

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.fennenex.cifraclubpatrocine.Backend.Provider
import com.fennenex.cifraclubpatrocine.Services.VerifyPatrocineService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenceSharingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun providerSharesTheStoredSubscriptionOnItsOwnUriOnly() {
        SubscriptionStore.save(app, Subscription().apply { appPackage = app.packageName; productId = "pro_yearly" })
        val provider = Robolectric.setupContentProvider(Provider::class.java, "${app.packageName}.provider")
        provider.query(Uri.parse("content://${app.packageName}.provider/patrocine"), null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("pro_yearly", it.getString(it.getColumnIndexOrThrow(SubscriptionDS.COLUMN_PRODUCT_ID)))
        }
        // Any other path under the same authority must yield a null cursor.
        assertEquals(null, provider.query(Uri.parse("content://${app.packageName}.provider/other"), null, null, null, null))
    }

    @Test
    fun licenceBroadcastWithoutTheSharedSecretGrantsNothing() {
        val intent = Intent(app, VerifyPatrocineService::class.java).putExtra("registered", true)
        // startCommand(0, 1) passes no flags and start id 1, as a single delivered start would.
        Robolectric.buildService(VerifyPatrocineService::class.java, intent).create().startCommand(0, 1)
        // The default is false, so this also passes when the preference was never written at all.
        assertFalse(app.getSharedPreferences("patrocine_license", 0).getBoolean("access_enabled", false))
    }
}
