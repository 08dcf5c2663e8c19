/*
 * Signs in with Apple from the main screen's login cell with a chosen e-mail and name, then opens
 * edit profile. There the account's missing credentials raise a dialog that is read and filled
 * through Compose semantics. texts gathers the dialog's text nodes and type fills its editable
 * fields in order. Each test ends by logging out so the next one starts signed out. The cases
 * cover adding an e-mail and password and logging in with them, refused e-mails, password rules,
 * and cancelling.
 */
package unnamed

import android.app.Activity
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import ccidserver.AccountServer
import ccidserver.AppleSignInStandIn
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.activities.main.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A social-only account (Sign in with Apple) completes its credentials from edit profile, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class CcidDefineCredentialsTest {
    companion object {
        private val server = AccountServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            System.setProperty("ccid.server.url", server.start().url)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /**
     * main is started as each test instance is built, which is after startServer has set the
     * server's URL.
     */
    private val main: MainActivity = AppStarter.startToMain()

    /**
     * The login cell's title shows the signed-in name and tells when a sign-in has reached the
     * main screen.
     */
    private fun cellTitle() = main.findViewById<TextView>(R.id.title_text).text.toString()

    private fun appleLogIn(email: String, name: String) {
        val ccid = AppStarter.openAccountFromLoginCell(main)
        tap(ccid, "Continue with Apple")
        awaitMain { ccid.supportFragmentManager.fragments.any { it.view is android.webkit.WebView } }
        AppleSignInStandIn.answer(ccid, email, name)
        // Waits for both the log-in screen finishing and the cell naming the account.
        awaitMain { ccid.isFinishing && cellTitle() == name }
    }

    /**
     * Flattens every text of every dialog node; an empty list is what the tests take to mean no
     * dialog is left.
     */
    private fun texts() = dialog().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun type(vararg values: String) {
        // Fields are the nodes exposing SetText and are looked up again on each use rather than
        // kept.
        fun fields() = dialog().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        // Waits until the field count equals the value count, so a two-box password step is typed
        // only once both boxes exist; values go to fields in their order.
        awaitMain { fields().size == values.size }
        values.forEachIndexed { i, value -> fields()[i].config[SemanticsActions.SetText].action!!(AnnotatedString(value)) }
        AppStarter.idle()
    }

    /** Opens edit profile from the account menu; the account's missing credentials open their dialog. */
    private fun openEditProfile(): Activity {
        val ccid = AppStarter.openAccountFromLoginCell(main)
        tap(ccid, "Edit profile")
        awaitMain { texts().isNotEmpty() }
        return ccid
    }

    private fun logOut() = AppStarter.logOutFromLoginCell(main)

    @Test
    fun anAccountWithoutEmailAddsAnEmailAndPasswordAndLogsInWithThem() {
        // An empty e-mail from Apple gives an account without one, so the dialog first offers to
        // add an e-mail.
        appleLogIn("", "Ada")
        openEditProfile()
        tapInDialog("Add e-mail")
        type("ada@example.com")
        tapInDialog("Next")
        // The password and its confirmation, in that order.
        type("secret1", "secret1")
        tapInDialog("Save")
        awaitMain { ShadowToast.getTextOfLatestToast() == "E-mail and password saved" }
        val account = server.accounts["ada@example.com"]!!
        // The saved account keeps its name and now has the typed password.
        assertEquals("Ada" to "secret1", account.name to account.password)

        // The dialog closed to edit profile, which asks nothing more; then log out and in with the e-mail.
        AppStarter.idle()
        assertEquals(emptyList<String>(), texts())
        logOut()
        val ccid = AppStarter.openAccountFromLoginCell(main) as FragmentActivity
        tap(ccid, "Log in with e-mail")
        // The e-mail log-in screen is ready once it shows two editable fields, e-mail then
        // password.
        awaitMain { semantics(ccid).count { it.config.getOrNull(SemanticsActions.SetText) != null } == 2 }
        semantics(ccid).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
            .zip(listOf("ada@example.com", "secret1")) { n, v -> n.config[SemanticsActions.SetText].action!!(AnnotatedString(v)) }
        tap(ccid, "Log in")
        awaitMain { ccid.isFinishing && cellTitle() == "Ada" }
        logOut()
    }

    @Test
    fun anInvalidOrTakenEmailIsRefused() {
        // Another account, id 40, already holds the e-mail this test tries to add.
        server.accounts["bia@example.com"] = AccountServer.Account(40, "Bia", "bia@example.com", "secret1", null, null)
        appleLogIn("", "Caio")
        openEditProfile()
        tapInDialog("Add e-mail")
        // An address with nothing after the @ is refused with a validity message.
        type("caio@")
        tapInDialog("Next")
        awaitMain { "Enter a valid e-mail" in texts() }
        // Back to the e-mail step: an address another account has is refused by the server, which keeps no password.
        type("bia@example.com")
        tapInDialog("Next")
        type("secret1", "secret1")
        tapInDialog("Save")
        awaitMain { ShadowToast.getTextOfLatestToast() == "This e-mail is already registered" }
        val caio = server.accounts.values.single { it.name == "Caio" }
        // The account keeps an empty e-mail and no password, so the refused save changed nothing
        // on the server.
        assertEquals("" to null, caio.email to caio.password)
        server.accounts.remove("")
        logOut()
    }

    @Test
    fun anAccountWithAnEmailDefinesAPasswordThatMustMatchAndBeLongEnough() {
        appleLogIn("dora@example.com", "Dora")
        openEditProfile()
        // With an e-mail from Apple, only a password is asked, and the dialog shows the account's
        // name and e-mail.
        awaitMain { "Define a password" in texts() }
        assertTrue(texts().containsAll(listOf("Dora", "dora@example.com")))
        type("secret1", "secret2")
        tapInDialog("Save")
        awaitMain { ShadowToast.getTextOfLatestToast() == "The passwords do not match" }
        type("abc", "abc")
        tapInDialog("Save")
        awaitMain { ShadowToast.getTextOfLatestToast() == "The password is too short" }
        // Neither refused save reached the server: the password is still unset.
        assertNull(server.accounts["dora@example.com"]!!.password)
        type("secret1", "secret1")
        tapInDialog("Save")
        awaitMain { ShadowToast.getTextOfLatestToast() == "Password saved" }
        assertEquals("secret1", server.accounts["dora@example.com"]!!.password)
        logOut()
    }

    @Test
    fun cancellingTheDialogLeadsToTheAccountMenuWithoutAPassword() {
        appleLogIn("edu@example.com", "Edu")
        val ccid = openEditProfile()
        tapInDialog("Cancel")
        // Cancel closes the dialog and leaves the account menu showing Edit profile.
        awaitMain { texts().isEmpty() && semantics(ccid).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Edit profile" } } }
        assertNull(server.accounts["edu@example.com"]!!.password)
        logOut()
    }
}
