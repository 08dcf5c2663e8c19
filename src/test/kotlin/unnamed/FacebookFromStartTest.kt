/*
 * Tests Facebook log-in from the settings tab's login cell, where the button is shown only for an
 * install whose source is the one set first. The application loads lazily, so the install source
 * is set before the app is created. A class-wide AccountServer answers the requests. The log-in
 * test starts the app, taps the button, answers the SDK's activity, then maps the stored JWT to
 * its account through the server's sessions. Logging out must then clear the SDK's token, the
 * user, the JWT and the server's session.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ccidserver.AccountServer
import ccidserver.FacebookLoginStandIn
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.internal.FacebookInitProvider
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowPackageManager

/** Facebook log-in from the settings tab's login cell, for an install that came from Facebook (the login screen's rule). */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FacebookFromStartTest {
    companion object {
        /**
         * One server for both tests; its accounts and sessions persist between them.
         */
        private val server = AccountServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Published before either test builds the app.
            System.setProperty("ccid.server.url", server.start().url)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /**
     * The cast is needed because openAccountFromLoginCell takes a MainActivity.
     */
    private fun openFromLoginCell(main: Activity): Activity =
        AppStarter.openAccountFromLoginCell(main as com.fennenex.afinadorlite.activities.main.MainActivity)

    @Test
    fun facebookLogInFromTheLoginCellCreatesASessionAndLogOutClearsIt() {
        // Installed by Facebook's app, before the app's process starts.
        ShadowPackageManager().setInstallSourceInfo("com.fennenex.afinadorlite", "com.facebook.katana", "com.facebook.katana")
        // Android creates the manifest's providers at the process start; Robolectric does not.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.fennenex.afinadorlite.FacebookInitProvider")
        // Started only after the install source and provider, which the app reads when it is
        // created.
        val main = AppStarter.startToMain()
        val ccid = openFromLoginCell(main)
        tap(ccid, "Continue with Facebook")
        // The SDK's log-in activity, started for a result (the app's earlier starts stand before it in the queue).
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Each pass takes the next queued start. Starts for other activities are dropped, and `?:
        // started` keeps a match once found.
        awaitMain { started = shadowOf(ccid).nextStartedActivityForResult?.takeIf { it.intent.component?.className == FacebookActivity::class.java.name } ?: started; started != null }
        FacebookLoginStandIn.answer(ccid as androidx.activity.ComponentActivity, started!!.requestCode, started!!.intent, "eva@example.com", "Eva")
        // The account screen finishes once log-in succeeded.
        awaitMain { ccid.isFinishing }
        val cell = { main.findViewById<TextView>(R.id.title_text).text.toString() }
        // The cell's title shows the logged-in user's name.
        awaitMain { cell() == "Eva" }
        // The helper the settings fragment holds; its jwt and user are read below.
        val session = (main.supportFragmentManager.findFragmentByTag(HomeType.HELP_AND_SETTINGS.tag) as HelpPreferencesFragment).legacyCcidHelper
        val jwt = session.jwt.value!!
        // From the JWT to its session, then to its account. Each single fails on no match or on
        // more than one.
        assertEquals("eva@example.com", server.sessions.single { it.jwt == jwt }.let { s -> server.accounts.values.single { it.id == s.accountId }.email })

        // Log out from the cell: Facebook's token, the user, the JWT and the server's session go.
        AppStarter.logOutFromLoginCell(main)
        // Log-out runs asynchronously, so the test waits for the JWT to clear before checking the
        // rest.
        awaitMain { session.jwt.value == null }
        assertNull(session.user.value)
        assertNull(AccessToken.getCurrentAccessToken())
        assertTrue(server.sessions.none { it.jwt == jwt })
    }

    @Test
    fun anInstallFromElsewhereShowsNoFacebookButton() {
        // Any source other than the one in the first test.
        ShadowPackageManager().setInstallSourceInfo("com.fennenex.afinadorlite", "com.android.vending", "com.android.vending")
        val ccid = openFromLoginCell(AppStarter.startToMain())
        // Waits until the e-mail option shows, so the absence check runs on a drawn screen.
        awaitMain { "Log in with e-mail" in screenTexts(ccid) }
        assertFalse("Continue with Facebook" in screenTexts(ccid))
    }
}
