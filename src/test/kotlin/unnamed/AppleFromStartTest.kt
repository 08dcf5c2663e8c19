/*
 * Starts one local AccountServer for the class and hands its URL to the app through a system
 * property, then drives Sign in with Apple from the main screen's login cell. tapApple opens the
 * log-in screen, taps the Apple button and waits until a WebView there has a page URL. The tests
 * then answer that page, cancel its dialog, or inject a redirect with a state from another
 * attempt. Each checks the cell, the session's JWT, toasts and the server's sessions.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import ccidserver.AccountServer
import ccidserver.AppleSignInStandIn
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Sign in with Apple from the settings tab's login cell, through the sign-in library's web dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class AppleFromStartTest {
    companion object {
        private val server = AccountServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The URL is set once, before any test of the class starts the app.
            System.setProperty("ccid.server.url", server.start().url)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private lateinit var main: com.fennenex.afinadorlite.activities.main.MainActivity

    /** Opens the log-in screen from the login cell and taps Apple; returns it once Apple's page shows. */
    private fun tapApple(): FragmentActivity {
        main = AppStarter.startToMain() as com.fennenex.afinadorlite.activities.main.MainActivity
        val ccid = AppStarter.openAccountFromLoginCell(main)
        tap(ccid, "Continue with Apple")
        awaitMain { page(ccid) != null }
        return ccid
    }

    /**
     * The first fragment whose root view is a WebView, or null once no fragment holds one, which
     * is how the tests see Apple's page closed.
     */
    private fun webView(ccid: FragmentActivity) = ccid.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view as? WebView }

    /**
     * Null while there is no WebView or it has no URL yet; tapApple waits on this.
     */
    private fun page(ccid: FragmentActivity) = webView(ccid)?.url?.let(Uri::parse)

    @Test
    fun appleSignInFromTheLoginCellCreatesASessionAndLogOutEndsIt() {
        val ccid = tapApple()
        // Apple's page must carry the app's sign-in client id in its query.
        assertEquals("com.fennenex.afinadorlite.signin", page(ccid)!!.getQueryParameter("client_id"))
        AppleSignInStandIn.answer(ccid, "ada@example.com", "Ada")
        awaitMain { ccid.isFinishing }
        // The title is read through a lambda so each awaitMain poll takes a fresh value.
        val cell = { main.findViewById<TextView>(R.id.title_text).text.toString() }
        awaitMain { cell() == "Ada" }
        // The settings fragment, found by its tab tag, holds the session helper whose JWT is
        // matched against the server's sessions.
        val session = (main.supportFragmentManager.findFragmentByTag(HomeType.HELP_AND_SETTINGS.tag) as HelpPreferencesFragment).legacyCcidHelper
        val jwt = session.jwt.value!!
        // Joins the server session for this JWT to its account by id, so the e-mail proves the
        // session belongs to the account Apple answered for.
        assertEquals("ada@example.com", server.sessions.single { it.jwt == jwt }.let { s -> server.accounts.values.single { it.id == s.accountId }.email })

        // Log out from the cell: Apple keeps no session on the device; the user, the JWT and the server's session go.
        AppStarter.logOutFromLoginCell(main)
        awaitMain { session.jwt.value == null }
        assertTrue(server.sessions.none { it.jwt == jwt })
    }

    @Test
    fun closingApplesPageLeavesTheLogInScreenWithoutAMessage() {
        val ccid = tapApple()
        val sessions = server.sessions.size
        // single fails unless exactly one dialog fragment has a WebView as its root.
        val dialog = ccid.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single { it.view is WebView }
        dialog.dialog!!.cancel()
        awaitMain { webView(ccid) == null }
        AppStarter.idle()
        assertFalse(ccid.isFinishing)
        // No toast and an unchanged session count: cancelling is neither reported as an error nor
        // signs anyone in.
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(sessions, server.sessions.size)
    }

    @Test
    fun anAnswerForAnotherAttemptShowsTheAppsError() {
        val ccid = tapApple()
        val sessions = server.sessions.size
        val web = webView(ccid)!!
        // Builds a redirect to the page's own redirect_uri, but with a state value that this
        // attempt did not issue.
        val redirect = "${page(ccid)!!.getQueryParameter("redirect_uri")}?code=stolen&state=another"
        @Suppress("DEPRECATION")
        web.webViewClient.shouldOverrideUrlLoading(web, redirect)
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong. Try again", ShadowToast.getTextOfLatestToast())
        assertFalse(ccid.isFinishing)
        // The mismatched answer creates no server session and leaves the log-in screen open.
        assertEquals(sessions, server.sessions.size)
    }
}
