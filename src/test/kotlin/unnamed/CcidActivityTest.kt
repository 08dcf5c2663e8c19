/*
 * Opens the account activity the way the app does, through CcidManager, against a local
 * AccountServer whose address is set before the class runs. Tests drive the activity through the
 * view models that its own graph provides. Each test starts with one account, id 7, and with no
 * sessions or notifications. logIn sends e-mail, password and click events, then waits until the
 * account view model holds a user.
 */
package unnamed

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import ccidserver.AccountServer
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.ccid.presentation.screens.initial.CcidActivity
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account screens as the app opens them (CcidManager), against the account stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class CcidActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The app's Hilt graph is built with the application, before a test's own fields: the stand-in's address is set first. */
    companion object {
        private val server = AccountServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            System.setProperty("ccid.server.url", server.start().url)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    @Before
    fun addAccount() {
        server.sessions.clear()
        server.notifications.clear()
        // Id 7 is also the owner of the notices added in the notifications test.
        server.accounts["ana@example.com"] = AccountServer.Account(7, "Ana", "ana@example.com", "secret1", null, null)
    }

    private fun open(): CcidActivity {
        CcidManager.init(app)
        // The activity is built from the next intent the application recorded after init, so init
        // must run first.
        return Robolectric.buildActivity(CcidActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Logs in through the log-in view model the activity's Hilt graph gives (the e-mail screen's events). */
    private fun logIn(): CcidActivity {
        val activity = open()
        // Waits for the e-mail log-in text before sending events, so the screen is up.
        awaitMain { "Log in with e-mail" in texts(activity) }
        // ViewModelProvider on the activity returns the instance kept for it, so the events reach
        // the same model the screen shows.
        val login = ViewModelProvider(activity)[CcidLoginViewModel::class.java]
        login.onEvent(CcidLoginEvent.EmailChanged("ana@example.com"))
        login.onEvent(CcidLoginEvent.PasswordChanged("secret1"))
        login.onEvent(CcidLoginEvent.LoginClicked)
        awaitMain { ViewModelProvider(activity)[CcidViewModel::class.java].state.value.user != null }
        return activity
    }

    @Test
    fun logsInFromTheAppsLoginRow() {
        val activity = logIn()
        assertEquals("Ana", ViewModelProvider(activity)[CcidViewModel::class.java].state.value.user!!.name)
        // Exactly one server session was created by the log-in.
        assertEquals(1, server.sessions.size)
    }

    @Test
    fun registrationOpensAccountCreation() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CcidManager.openAccountRegistration(host)
        // The registration intent is taken from those started by the host activity.
        val activity = Robolectric.buildActivity(CcidActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        awaitMain { "Create account" in texts(activity) }
    }

    @Test
    fun notificationsListShowsThisAppsNotificationsAndMarksThemSeen() {
        server.notifications += AccountServer.Notice("n1", 7, "New lesson", "https://x/1", "CIFRA", "2026-12-01")
        server.notifications += AccountServer.Notice("n2", 7, "Lyrics for you", "https://x/2", "LETRAS", "2026-12-02")
        val notifications = ViewModelProvider(logIn())[NotificationViewModel::class.java]
        // Opening the list marks this app's notice seen on the server; the notice with the other
        // app tag is neither listed nor marked.
        awaitMain { server.notifications[0].seen }
        assertEquals(listOf("New lesson"), notifications.stateFlow.value.notifications.map { it.message })
        assertFalse(server.notifications[1].seen)
        // The notice still counts as unseen in the view model's state until MarkAllAsSeen.
        assertTrue(notifications.stateFlow.value.unseenCount.hasUnseen())
        notifications.onEvent(NotificationsAction.MarkAllAsSeen)
        awaitMain { !notifications.stateFlow.value.unseenCount.hasUnseen() }
    }
}
