/*
 * Drives Google sign-in from the settings login cell under Robolectric. One AccountServer runs for
 * the whole class, and its URL goes into a system property. Before each test, GoogleSignInStandIn
 * is registered as the credential service binder. tapGoogle opens the log-in screen, taps Google
 * and checks the server client id that was requested. Each test then answers with accounts and
 * checks the server's sessions, or cancels and checks that nothing changed.
 */
package unnamed

import android.content.Context
import android.credentials.ICredentialManager
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ccidserver.AccountServer
import ccidserver.GoogleSignInStandIn
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowToast

/** Google's sign-in from the settings tab's login cell, through Credential Manager and Google's ID token option. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class GoogleFromStartTest {
    companion object {
        /**
         * One server serves all tests in the class, so its sessions and accounts build up across
         * them; the checks match by jwt or compare counts taken before and after.
         */
        private val server = AccountServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // This is set before any test instance exists, so it is already in place when each
            // instance starts the main screen.
            System.setProperty("ccid.server.url", server.start().url)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /**
     * JUnit builds a new instance for each test method, so each test gets its own main screen.
     */
    private val main = AppStarter.startToMain()

    /** Google's side answers the system's credential service. */
    @Before
    fun standInForGoogle() = ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager::class.java, GoogleSignInStandIn.service)

    /** Opens the log-in screen from the login cell and taps Google; returns it once the account picker waits. */
    private fun tapGoogle() = AppStarter.openAccountFromLoginCell(main).also { ccid ->
        tap(ccid, "Continue with Google")
        awaitMain { GoogleSignInStandIn.request != null }
        // single() fails unless exactly one credential option was requested.
        val option = GoogleSignInStandIn.request!!.credentialOptions.single()
        // createFrom parses the option's retrieval bundle back into a Google ID option, so its
        // server client id can be compared with the app's resource.
        assertEquals(main.getString(R.string.ccid_google_server_client_id), GetGoogleIdOption.createFrom(option.credentialRetrievalData).serverClientId)
    }

    @Test
    fun twoGoogleAccountsLogInInTurnAndLogOutFromTheCell() {
        // Two accounts in turn, in one process, show that a second sign-in after a log-out gets
        // its own session.
        for ((email, name) in listOf("ada@example.com" to "Ada", "bob@example.com" to "Bob")) {
            val ccid = tapGoogle()
            GoogleSignInStandIn.answer(email, name)
            awaitMain { ccid.isFinishing }
            awaitMain { main.findViewById<TextView>(R.id.title_text).text.toString() == name }
            val helper = (main.supportFragmentManager.findFragmentByTag(HomeType.HELP_AND_SETTINGS.tag) as HelpPreferencesFragment).legacyCcidHelper
            val jwt = helper.jwt.value!!
            // Maps the app's jwt to its server session, then that session to its account; each
            // single fails on zero or several matches.
            assertEquals(email, server.sessions.single { it.jwt == jwt }.let { s -> server.accounts.values.single { it.id == s.accountId }.email })
            AppStarter.logOutFromLoginCell(main)
            awaitMain { helper.jwt.value == null }
            // Logging out must also end the session on the server, not just clear it in the app.
            assertTrue(server.sessions.none { it.jwt == jwt })
        }
    }

    @Test
    fun aCancelledGoogleSignInStaysOnTheLogInScreen() {
        val ccid = tapGoogle()
        // Counted before cancelling, so any session created by the cancel would show up as a
        // larger count.
        val sessions = server.sessions.size
        GoogleSignInStandIn.cancel()
        AppStarter.idle()
        assertFalse(ccid.isFinishing)
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(sessions, server.sessions.size)
        // The log-in screen as it was, its buttons shown.
        assertTrue(semantics(ccid).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Continue with Google" } })
    }
}
