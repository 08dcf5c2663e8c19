/*
 * Tests e-mail and password log-in through CcidLoginViewModel, wired by CcidTestGraph to a local
 * AccountServer. The first three tests send the view model its edit and click events, then wait on
 * the main looper until it emits one ChatEvent, which is collected into `events`. Each then checks
 * the emitted user or message, the state's error code, what LegacyCcidHelper reads back from
 * preferences, the server's sessions and the listener's log. The last test drives the same view
 * model through the Compose screen, typing and tapping by semantics actions instead.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.fennenex.ccid.domain.user.model.User
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import org.robolectric.Robolectric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in with e-mail and password: CcidLoginViewModel -> PerformCcidLogin -> SignIn, GetUser -> DataStore. */
@RunWith(RobolectricTestRunner::class)
class CcidLoginTest {
    /**
     * A new graph, and so a new server and preferences file, for each test; tearDown stops the
     * server.
     */
    private val graph = CcidTestGraph()
    private val viewModel = CcidLoginViewModel(AppInfo("https://terms", null), graph.performLogin)
    private val events = mutableListOf<ChatEvent>()

    init {
        // Account 7 has password "secret1"; any other password is refused.
        graph.server.accounts["ana@example.com"] = ccidserver.AccountServer.Account(7, "Ana", "ana@example.com", "secret1", null, "ENGLISH")
        // Collection starts in the constructor, before any test sends an event. Appends happen on
        // the main thread, which awaitMain runs.
        CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.events.collect { events += it } }
    }

    @After
    fun tearDown() = graph.close()

    private fun logIn(email: String, password: String) {
        viewModel.onEvent(CcidLoginEvent.EmailChanged(email))
        viewModel.onEvent(CcidLoginEvent.PasswordChanged(password))
        viewModel.onEvent(CcidLoginEvent.LoginClicked)
        // Returns on the first event, within awaitMain's 10 seconds. The tests then use single(),
        // which fails if more than one event came.
        awaitMain { events.isNotEmpty() }
    }

    @Test
    fun logInStoresTheJwtAndTheUser() {
        logIn("ana@example.com", "secret1")
        val user = (events.single() as ChatEvent.UserEvent).getUser()
        assertEquals("Ana", user.name)
        assertEquals(Language.ENGLISH, user.language)
        // LegacyCcidHelper reads the stored user on its own Default-dispatcher scope, so the value
        // can lag the login event.
        awaitMain { graph.legacyHelper.user.value != null }
        assertEquals("ana@example.com", graph.legacyHelper.user.value!!.email)
        // The stored JWT must be the one session the server created for this login.
        assertEquals(graph.server.sessions.single().jwt, graph.legacyHelper.jwt.value)
        // The listener adds "login <email>" once per successful login and nothing on failure.
        assertEquals(listOf("login ana@example.com"), graph.events)
    }

    @Test
    fun wrongPasswordShowsTheAppsError() {
        logIn("ana@example.com", "wrong")
        // The server refuses the password: nothing is stored and no session is made.
        assertEquals(LoginErrorCode.INVALID_USER_PASSWORD, viewModel.state.value.errorCode)
        val message = (events.single() as ChatEvent.MessageEvent).getMessage()!!
        assertEquals("Wrong e-mail or password", message.asString(ApplicationProvider.getApplicationContext()))
        assertNull(graph.legacyHelper.jwt.value)
        assertTrue(graph.server.sessions.isEmpty())
    }

    @Test
    fun emptyEmailShowsTheValidationMessage() {
        // An empty e-mail fails local validation before any request, so the server holds no
        // session.
        logIn("", "secret1")
        assertEquals(LoginErrorCode.INVALID_EMAIL, viewModel.state.value.errorCode)
        val message = (events.single() as ChatEvent.MessageEvent).getMessage()!!
        assertEquals("Enter a valid e-mail", message.asString(ApplicationProvider.getApplicationContext()))
        assertTrue(graph.server.sessions.isEmpty())
    }

    @Test
    fun theLogInScreenLogsInWithWhatIsTyped() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var loggedIn: User? = null
        activity.setContent { CcidLoginScreen(EmptyDestinationsNavigator, viewModel, onCloseClicked = {}, onLogin = { loggedIn = it }) }
        // semantics() measures and lays out first, so nodes appear without a drawn window.
        awaitMain { semantics(activity).isNotEmpty() }
        // The text fields in tree order: the first is taken as e-mail, the second as password.
        val fields = semantics(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[0].config[SemanticsActions.SetText].action!!(AnnotatedString("ana@example.com"))
        fields[1].config[SemanticsActions.SetText].action!!(AnnotatedString("secret1"))
        // Waits until the typed password reached the state, so the click sends both values.
        awaitMain { viewModel.state.value.password == "secret1" }
        // tap throws if "Log in" is disabled.
        tap(activity, "Log in")
        awaitMain { loggedIn != null }
        assertEquals("Ana", loggedIn!!.name)
    }
}
