/*
 * Walks the account screens opened from the settings tab's login cell: sign-up, log-in rules and
 * password recovery, log-out, the notifications list, notification settings and account deletion.
 * One server is shared by the class, and main is rebuilt for each test. Text goes into Compose
 * text fields through their SetText actions, matched by the fields' order on screen. Checkboxes
 * and switches are the nodes carrying a ToggleableState, clicked through OnClick. Each test checks
 * both what the screen shows (texts, toasts, the cell's title) and the state left on the server.
 */
package unnamed

import android.app.Activity
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import ccidserver.AccountServer
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import com.fennenex.ccid.presentation.screens.initial.CcidActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The account screens from the app's start: the settings tab's login cell opens CcidActivity, against the account stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class CcidFromStartTest {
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

    private val main = AppStarter.startToMain()

    /** Opens the settings tab and taps its login cell: the activity it starts. */
    private fun openFromLoginCell(): Activity = AppStarter.openAccountFromLoginCell(main)

    /** Types [values] into the screen's text fields, in their order. */
    private fun type(activity: Activity, vararg values: String) {
        // Waits until at least as many editable fields exist as values. The tree is queried again
        // for each value, so each SetText acts on the current nodes. The first value goes to the
        // first field; any extra fields are left as they are.
        awaitMain { semantics(activity).count { it.config.getOrNull(SemanticsActions.SetText) != null } >= values.size }
        values.forEachIndexed { i, value ->
            semantics(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[i].config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        }
    }

    private fun cellTitle() = main.findViewById<TextView>(R.id.title_text).text.toString()

    @Test
    fun createAccountLogOutAndLogInFromTheSettingsLoginCell() {
        var ccid = openFromLoginCell()
        tap(ccid, "Sign up")
        // Name, e-mail, password and confirmation, in that order; the confirmation differs on
        // purpose.
        type(ccid, "Ana Silva", "ana@example.com", "secret1", "secret2")
        // the terms not yet accepted
        assertEquals("'Create account' is disabled", assertThrows(AssertionError::class.java) { tap(ccid, "Create account") }.message)
        // The first toggleable node is taken as the terms box; ticking it enables Create account.
        semantics(ccid).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!()
        // a confirmation other than the password is refused, and no account is made
        tap(ccid, "Create account")
        awaitMain { "The passwords do not match" in texts(ccid) }
        assertTrue("ana@example.com" !in server.accounts)
        // SetText replaces each field's text, so retyping all four corrects only the confirmation.
        type(ccid, "Ana Silva", "ana@example.com", "secret1", "secret1")
        tap(ccid, "Create account")
        awaitMain { "ana@example.com" in server.accounts }
        assertEquals("Ana Silva", server.accounts["ana@example.com"]!!.name)
        tap(ccid, "Log in with e-mail")
        type(ccid, "ana@example.com", "secret1")
        tap(ccid, "Log in")
        // A successful log-in finishes CcidActivity with RESULT_OK, and the cell then shows the
        // user's name.
        awaitMain { ccid.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(ccid).resultCode)
        awaitMain { cellTitle() == "Ana Silva" }
        // The helper is read from the settings fragment found by its tab's tag. Its jwt and user
        // are read through .value.
        val session = (main.supportFragmentManager.findFragmentByTag(HomeType.HELP_AND_SETTINGS.tag) as HelpPreferencesFragment).legacyCcidHelper
        val jwt = session.jwt.value!!
        // The token the app holds must match a session on the server.
        assertTrue(server.sessions.any { it.jwt == jwt })

        // Log out from the cell: the user, the JWT and the server's session go.
        AppStarter.logOutFromLoginCell(main)
        // Log-out is waited for, because the token clears only after the log-out completes.
        awaitMain { session.jwt.value == null }
        assertNull(session.user.value)
        assertTrue(server.sessions.none { it.jwt == jwt })

        // Log in again with that account: the cell shows the user.
        logIn("ana@example.com")
        awaitMain { cellTitle() == "Ana Silva" }
    }

    private fun logIn(email: String) = logInWithEmail(main, email)

    @Test
    fun theAccountMenusNotificationsRowListsTheUsersNotifications() {
        server.accounts["cai@example.com"] = AccountServer.Account(9, "Cai", "cai@example.com", "secret1", null, null)
        // The notice belongs to account 9, the one logged in next.
        server.notifications += AccountServer.Notice("n9", 9, "New lesson", "https://x/9", "CIFRA", "2026-12-01")
        logIn("cai@example.com")
        val ccid = openFromLoginCell()
        tap(ccid, "Notifications")
        awaitMain { "New lesson" in screenTexts(ccid) }
        // Opening the list marks the notice as seen on the server.
        awaitMain { server.notifications.single { it.id == "n9" }.seen }
    }

    @Test
    fun theAccountMenusNotificationSettingsSwitchTheGlobalSettingOff() {
        server.accounts["dan@example.com"] = AccountServer.Account(10, "Dan", "dan@example.com", "secret1", null, null)
        logIn("dan@example.com")
        // The first toggleable node on the screen is taken as the web switch.
        fun webSwitch(ccid: Activity) = semantics(ccid).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        var ccid = openFromLoginCell()
        tap(ccid, "Notification settings")
        awaitMain { "Web notifications" in screenTexts(ccid) && webSwitch(ccid) != null }
        // No preferences are seeded, so the switch starts On.
        assertEquals(ToggleableState.On, webSwitch(ccid)!!.config[SemanticsProperties.ToggleableState])
        webSwitch(ccid)!!.config[SemanticsActions.OnClick].action!!()
        awaitMain { server.notificationPreferences[10]?.disableWebNotifications == true }
        // Only the web flag changed; the e-mail flag stays false.
        assertEquals(false, server.notificationPreferences[10]!!.disableEmailNotifications)
        // Reopened, the screen reads the setting back from the server.
        ccid = openFromLoginCell()
        tap(ccid, "Notification settings")
        // The safe calls keep the wait going while the switch is not yet on screen.
        awaitMain { webSwitch(ccid)?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.Off }
        // Log out from the cell, as the next test starts logged out.
        AppStarter.logOutFromLoginCell(main)
    }

    @Test
    fun logInRulesOnTheScreens() {
        server.accounts["bia@example.com"] = AccountServer.Account(8, "Bia", "bia@example.com", "secret1", null, null)
        val ccid = openFromLoginCell()
        tap(ccid, "Log in with e-mail")
        // Wrong password: the app's error; nothing is stored.
        type(ccid, "bia@example.com", "wrong1")
        tap(ccid, "Log in")
        awaitMain { "Wrong e-mail or password" in screenTexts(ccid) }
        // No session was opened for account 8; the id is a Long, so 8L.
        assertTrue(server.sessions.none { it.accountId == 8L })
        // Empty e-mail: the validation message under the field.
        type(ccid, "", "secret1")
        tap(ccid, "Log in")
        awaitMain { "Enter a valid e-mail" in screenTexts(ccid) }
        // Recover the password for that e-mail (its screen, then back): reported sent.
        tap(ccid, "Forgot my password")
        type(ccid, "bia@example.com")
        tap(ccid, "Send")
        // Exactly one recovery mail is recorded, sent to that address.
        awaitMain { server.recoveryMails == listOf("bia@example.com") }
        awaitMain { ShadowToast.getTextOfLatestToast() == "We sent you an e-mail to reset your password" }
    }

    private fun logOutFromTheMenu() {
        // Opens the account screen again and taps its Log out row; the cell then returns to "Log
        // in".
        tap(openFromLoginCell(), "Log out")
        awaitMain { cellTitle() == "Log in" }
    }

    @Test
    fun deleteAccountListsPendenciesChecksThePasswordAndCancellingRestoresIt() {
        server.accounts["eva@example.com"] = AccountServer.Account(11, "Eva", "eva@example.com", "secret1", null, null)
        server.pendencies += AccountServer.Pendency(11, "CIFRA_ACADEMY", "WARNING", "SUB", "Active course", "The course ends with the account", "https://x/sub")
        logIn("eva@example.com")
        val ccid = openFromLoginCell()
        tap(ccid, "Delete account")
        tap(ccid, "Proceed to deletion")
        // The pendency list is ready once its text shows and exactly one Proceed to deletion
        // button is on screen.
        awaitMain { "Active course" in screenTexts(ccid) && screenTexts(ccid).count { it == "Proceed to deletion" } == 1 }
        // Clicks every toggleable node on the pendency screen before proceeding.
        semantics(ccid).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.forEach { it.config[SemanticsActions.OnClick].action!!() }
        tap(ccid, "Proceed to deletion")
        // A wrong password is refused; the right one requests the removal.
        type(ccid, "wrong1")
        tap(ccid, "Confirm")
        awaitMain { "Wrong password" in screenTexts(ccid) }
        assertTrue(server.removalRequested.isEmpty())
        type(ccid, "secret1")
        tap(ccid, "Confirm")
        awaitMain { "Removal requested" in screenTexts(ccid) }
        // The removal request is recorded under account 11 only.
        assertEquals(setOf(11L), server.removalRequested)
        tap(ccid, "Cancel exclusion")
        awaitMain { server.removalRequested.isEmpty() }
        awaitMain { ShadowToast.getTextOfLatestToast() == "Account removal canceled" }
        // The menu's log out row logs out and closes the account screens.
        logOutFromTheMenu()
    }

    @Test
    fun theNotificationSettingsAppCardSavesThatAppsCategories() {
        server.accounts["fay@example.com"] = AccountServer.Account(12, "Fay", "fay@example.com", "secret1", null, null)
        // Two categories of the same app: index 0 is New lessons, index 1 is Comments.
        server.categoryPreferences[12] = mutableListOf(AccountServer.CategoryPreference("CIFRA", 1, "New lessons"), AccountServer.CategoryPreference("CIFRA", 2, "Comments"))
        logIn("fay@example.com")
        val ccid = openFromLoginCell()
        tap(ccid, "Notification settings")
        // "Log out" leaving the screen shows that the account menu has been replaced by the
        // settings screen.
        awaitMain { "Web notifications" in screenTexts(ccid) && "Log out" !in screenTexts(ccid) }
        // The app cards are below the switches: scrolled to, the last one's button opens the app's sheet.
        fun list() = semantics(ccid).first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
        // Scrolls 5000 pixels down so that the app cards below the switches enter the tree.
        list().config[SemanticsActions.ScrollBy].action!!(0f, 5000f)
        // Flattens a node and all its descendants depth-first, parent before children.
        fun all(n: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // A clickable node that is not a toggle is a card's button, so at least one card has been
        // composed.
        awaitMain { all(list()).any { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ToggleableState) == null } }
        // The last clickable node in the flattened list is the last card's button.
        all(list()).last { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        awaitMain { "Comments" in screenTexts(ccid) }
        // The last box is Comments' e-mail.
        semantics(ccid).last { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!()
        tap(ccid, "Save")
        awaitMain { !server.categoryPreferences[12]!![1].notifyEmail }
        // The other three flags keep their stored value, true.
        assertTrue(server.categoryPreferences[12]!!.let { it[0].notifyEmail && it[0].notifyWeb && it[1].notifyWeb })
        awaitMain { ShadowToast.getTextOfLatestToast() == "Notification settings saved" }
        logOutFromTheMenu()
    }
}
