/*
 * Tests the Privacy screen's private-profile switch from the app's start, against one
 * AccountServer shared by the class. The server starts before any test, and its URL is published
 * under the same property CcidTestGraph sets before building the client. Each test adds its own
 * account, logs in by e-mail from the login cell, opens Privacy and clicks the switch through its
 * semantics action. It then checks the server's privateProfiles, and logs out at the end, since
 * accounts and sessions outlive a test.
 */
package unnamed

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import ccidserver.AccountServer
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Privacy from the app's start: settings tab, login cell, my account, Privacy, against the account stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class CcidPrivacyTest {
    companion object {
        /**
         * Shared by both tests, so each uses its own account id (30, 31) and e-mail.
         */
        private val server = AccountServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Set before any test starts the app.
            System.setProperty("ccid.server.url", server.start().url)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /**
     * Each test instance starts the app to its main activity.
     */
    private val main = AppStarter.startToMain()

    private fun logIn(email: String) = logInWithEmail(main, email)

    /** Opens my account's Privacy row: the screen, once its switch shows. */
    private fun openPrivacy(): Activity {
        val ccid = AppStarter.openAccountFromLoginCell(main)
        tap(ccid, "Privacy")
        // Waits for both the title and the switch, since the switch may show later than the text.
        awaitMain { "Private profile" in screenTexts(ccid) && switch(ccid) != null }
        return ccid
    }

    /**
     * The first node with a toggleable state; the screen is taken to have just one.
     */
    private fun switch(ccid: Activity) = semantics(ccid).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    private fun logOut() {
        tap(AppStarter.openAccountFromLoginCell(main), "Log out")
        // The cell's title reading "Log in" marks the logged-out state.
        awaitMain { main.findViewById<android.widget.TextView>(R.id.title_text).text.toString() == "Log in" }
    }

    @Test
    fun aPrivateProfileIsSavedAndShownWhenPrivacyReopens() {
        // Account 30 starts without a private profile, so the switch first reads Off.
        server.accounts["ana@example.com"] = AccountServer.Account(30, "Ana", "ana@example.com", "secret1", null, null)
        logIn("ana@example.com")
        var ccid = openPrivacy()
        assertEquals(ToggleableState.Off, switch(ccid)!!.config[SemanticsProperties.ToggleableState])
        switch(ccid)!!.config[SemanticsActions.OnClick].action!!()
        // The change is saved asynchronously; the server's set is the proof it arrived.
        awaitMain { 30L in server.privateProfiles }
        // Reopened, the screen reads the setting back from the server.
        ccid = openPrivacy()
        assertEquals(ToggleableState.On, switch(ccid)!!.config[SemanticsProperties.ToggleableState])
        logOut()
    }

    @Test
    fun aChangeTheServerRefusesIsPutBackWithItsMessage() {
        server.accounts["rui@example.com"] = AccountServer.Account(31, "Rui", "rui@example.com", "secret1", null, null)
        logIn("rui@example.com")
        val ccid = openPrivacy()
        // The server no longer knows the app's session: it answers UNAUTHORIZED.
        val mine = server.sessions.filter { it.accountId == 31L }
        server.sessions.removeAll(mine)
        switch(ccid)!!.config[SemanticsActions.OnClick].action!!()
        // The refusal is shown as a toast with the same text as a wrong password.
        awaitMain { ShadowToast.getTextOfLatestToast() == "Wrong e-mail or password" }
        // The switch returns to Off on its own once the save fails.
        awaitMain { switch(ccid)!!.config[SemanticsProperties.ToggleableState] == ToggleableState.Off }
        assertTrue(server.privateProfiles.isEmpty())
        // Restored before logOut, so the server again knows the app's session.
        server.sessions.addAll(mine)
        logOut()
    }
}
