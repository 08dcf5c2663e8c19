package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ccidserver.AccountServer
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import com.fennenex.ccid.presentation.screens.initial.CcidActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Edit profile's e-mail change (resend, cancel, the re-check on resume) and profile picture, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class CcidEmailAndPictureTest {
    companion object {
        private val server = AccountServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            System.setProperty("ccid.server.url", server.url)
            System.setProperty("ccid.picture.url", server.url.removeSuffix("graphql"))
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("ccid.picture.url")
        }
    }

    private val main = AppStarter.startToMain()
    private val picture = File("src/main/res/drawable/ic_profile_placeholder.png").readBytes()

    /** Logs in from the settings tab's login cell, then opens the account screen again and its edit profile. */
    private fun editProfile(email: String): ActivityController<CcidActivity> {
        logInWithEmail(main, email)
        // As AppStarter.openAccountFromLoginCell, keeping the controller to move the screen through its lifecycle.
        main.findViewById<android.view.View>(R.id.login_container).performClick()
        val controller = Robolectric.buildActivity(CcidActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        tap(controller.get(), "Edit profile")
        awaitMain { edits(controller.get()).size == 6 }
        return controller
    }

    private fun edits(activity: Activity) = semantics(activity).filter { n ->
        n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Edit" }
    }

    private fun click(node: SemanticsNode) = node.config[SemanticsActions.OnClick].action!!()

    private fun type(activity: Activity, vararg values: String) {
        fun fields() = semantics(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        awaitMain { fields().size >= values.size }
        values.forEachIndexed { i, value -> fields()[i].config[SemanticsActions.SetText].action!!(AnnotatedString(value)) }
    }

    /** Opens the e-mail card and saves [email] with the password. */
    private fun changeEmail(ccid: Activity, email: String) {
        click(edits(ccid)[1])
        type(ccid, email, "secret1")
        tap(ccid, "Save")
    }

    /** The top bar's profile picture (the clickable node without text at the right). */
    private fun pictureNode(activity: Activity) = semantics(activity)
        .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() }
        .maxBy { it.boundsInRoot.left }

    /** Taps the profile picture and "Choose a picture": the picker the screen starts, answered with [result]. */
    private fun pick(ccid: Activity, result: Intent?) {
        click(pictureNode(ccid))
        tap(ccid, "Choose a picture")
        val request = shadowOf(ccid).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(ccid).receiveResult(request.intent, if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
    }

    /** The user the settings tab's login cell shows. */
    private fun cellUser(): com.fennenex.ccid.domain.user.model.User? {
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val tab = all(main.supportFragmentManager).filterIsInstance<HelpPreferencesFragment>().first()
        return HelpPreferencesFragment::class.java.getDeclaredField("user").apply { isAccessible = true }.get(tab) as com.fennenex.ccid.domain.user.model.User?
    }

    /** The resource the cell's user icon was loaded from (0 for a fetched picture; null while it loads). */
    private fun cellIcon() = main.findViewById<android.widget.ImageView>(R.id.user_icon).drawable?.let { shadowOf(it).createdFromResId }

    /** Each test ends logged out, from the settings tab's login cell. */
    @After
    fun logOut() = AppStarter.logOutFromLoginCell(main)

    @Test
    fun changeTheEmailResendCancelAndSeeItConfirmedOnResume() {
        server.accounts["lia@example.com"] = AccountServer.Account(30, "Lia", "lia@example.com", "secret1", null, null)
        val controller = editProfile("lia@example.com")
        val ccid = controller.get()

        changeEmail(ccid, "lia.new@example.com")
        awaitMain { "Waiting for the confirmation of lia.new@example.com" in screenTexts(ccid) }
        assertEquals("lia.new@example.com", server.accounts["lia@example.com"]!!.pendingEmail)

        tap(ccid, "Resend confirmation")
        awaitMain { server.confirmationMails.count { it == "lia.new@example.com" } == 2 && "Confirmation resent" in screenTexts(ccid) }

        tap(ccid, "Cancel e-mail change")
        awaitMain { screenTexts(ccid).none { it.startsWith("Waiting for the confirmation") } }
        assertNull(server.accounts["lia@example.com"]!!.pendingEmail)
        // The card opens again once the cancel has ended (its address leaves the screen first).
        val settled = System.currentTimeMillis() + 1500
        awaitMain { System.currentTimeMillis() > settled }

        // Changed again and confirmed from the mail while the app is in the background: back, the screen shows it.
        changeEmail(ccid, "lia.lima@example.com")
        awaitMain { "Waiting for the confirmation of lia.lima@example.com" in screenTexts(ccid) }
        server.confirmEmail("lia.lima@example.com")
        controller.pause().stop()
        controller.restart().resume()
        awaitMain { "lia.lima@example.com" in screenTexts(ccid) && screenTexts(ccid).none { it.startsWith("Waiting for the confirmation") } }
    }

    @Test
    fun anEmailAnotherAccountHasIsRefused() {
        server.accounts["rui@example.com"] = AccountServer.Account(31, "Rui", "rui@example.com", "secret1", null, null)
        server.accounts["ana@example.com"] = AccountServer.Account(32, "Ana", "ana@example.com", "secret1", null, null)
        val ccid = editProfile("rui@example.com").get()
        changeEmail(ccid, "ana@example.com")
        awaitMain { "This e-mail is already registered" in screenTexts(ccid) }
        assertNull(server.accounts["rui@example.com"]!!.pendingEmail)
    }

    @Test
    fun aPickedPictureBecomesTheAvatarTheSettingsTabShowsUntilItIsRemoved() {
        server.accounts["teo@example.com"] = AccountServer.Account(33, "Teo", "teo@example.com", "secret1", null, null)
        val ccid = editProfile("teo@example.com").get()
        val file = File.createTempFile("avatar", ".png").apply { writeBytes(picture) }
        pick(ccid, Intent().setData(Uri.fromFile(file)))
        awaitMain { server.avatarUrls[33] != null }
        val url = server.avatarUrls[33]!!
        assertArrayEquals(picture, server.pictures[url])
        // The upload closes edit profile; the settings tab's login cell gets the user with the new avatar and shows it.
        awaitMain { cellUser()?.profilePic == url && url in server.pictureRequests && cellIcon() !in listOf(null, R.drawable.ic_user) }

        // Edit profile again, from the account menu: Remove picture takes it away on the server and from the cell's user.
        tap(ccid, "Edit profile")
        awaitMain { edits(ccid).size == 6 }
        click(pictureNode(ccid))
        tap(ccid, "Remove picture")
        awaitMain { server.avatarUrls[33] == null && cellUser()?.profilePic == null && cellIcon() == R.drawable.ic_user }
    }

    @Test
    fun aCancelledPickUploadsNothingAndARefusedUploadShowsTheError() {
        server.accounts["bia@example.com"] = AccountServer.Account(34, "Bia", "bia@example.com", "secret1", null, null)
        val ccid = editProfile("bia@example.com").get()
        pick(ccid, null)
        AppStarter.idle()
        assertTrue(server.pictures.keys.none { "/34-" in it })

        // The session ended on the server: the upload is refused and the screen stays.
        server.sessions.removeIf { it.accountId == 34L }
        val file = File.createTempFile("avatar", ".png").apply { writeBytes(picture) }
        pick(ccid, Intent().setData(Uri.fromFile(file)))
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertNull(server.avatarUrls[34])
        assertTrue(edits(ccid).size == 6)
    }
}
