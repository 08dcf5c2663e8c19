/*
 * Exercises the account code's view models and use cases with no screen, wired from a
 * CcidTestGraph that is closed after each test. createUser fills the creation form through events
 * and collects effects on the main dispatcher until one arrives. The other tests build the
 * recover-password, account menu and pendency view models the same way. They check both what those
 * models emit and what the graph's server recorded.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import ccidserver.AccountServer
import com.fennenex.ccid.presentation.screens.login.recover.RecoverPasswordAction
import com.fennenex.ccid.presentation.screens.login.recover.RecoverPasswordEvent
import com.fennenex.ccid.presentation.screens.login.recover.RecoverPasswordViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Create an account, recover the password and log out, through the account code and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CcidAccountJobsTest {
    /**
     * JUnit builds one instance per test, so each test gets its own graph, which tearDown closes.
     */
    private val graph = CcidTestGraph()
    /**
     * The IO dispatcher is given to every use case built here.
     */
    private val io = Dispatchers.IO

    @After
    fun tearDown() = graph.close()

    private fun createUser(email: String): List<CreateUserEffect> {
        val viewModel = CreateUserViewModel(
            AppInfo("https://terms", null), CreateUserUseCase(io, graph.userRepository), graph.performSocialLogin,
            CheckPasswordUseCase(io, graph.checkEmail),
        )
        val effects = mutableListOf<CreateUserEffect>()
        // The collector is launched on the immediate main dispatcher before any event is sent, so
        // it is already collecting when CreateAccount emits.
        CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.eventFlow.collect { effects += it } }
        viewModel.onEvent(CreateUserEvent.FirstNameChanged("Ana"))
        viewModel.onEvent(CreateUserEvent.LastNameChanged("Silva"))
        viewModel.onEvent(CreateUserEvent.EmailChanged(email))
        viewModel.onEvent(CreateUserEvent.PasswordChanged("secret1"))
        viewModel.onEvent(CreateUserEvent.TermsChanged(true))
        // CreateAccount comes last, after every field and the terms box are set.
        viewModel.onEvent(CreateUserEvent.CreateAccount)
        // Returns once the first effect is in; callers that expect one effect use single so any
        // extra one fails.
        awaitMain { effects.isNotEmpty() }
        return effects
    }

    @Test
    fun createAccountThenLogIn() {
        assertEquals(listOf(CreateUserEffect.AccountCreated), createUser("ana@example.com"))
        assertEquals("Ana Silva", graph.server.accounts["ana@example.com"]!!.name)
        // Logging in with the same password shows the account was stored with it.
        val result = runBlocking { graph.performLogin(LoginInput("ana@example.com", "secret1")) }
        assertEquals("Ana Silva", (result as OkResult).value.user.name)
    }

    @Test
    fun createAccountWithATakenEmailShowsTheError() {
        createUser("ana@example.com")
        // The repeated creation yields exactly one ShowError effect, and the server still holds a
        // single account.
        val effect = createUser("ana@example.com").single() as CreateUserEffect.ShowError
        assertEquals("This e-mail is already registered", effect.message.asString(ApplicationProvider.getApplicationContext()))
        assertEquals(1, graph.server.accounts.size)
    }

    @Test
    fun recoverPasswordReportsSent() {
        createUser("ana@example.com")
        val viewModel = RecoverPasswordViewModel(RecoverPasswordUseCase(io, graph.checkEmail, graph.loginRepository))
        val results = mutableListOf<RecoverPasswordAction>()
        CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.resultFlow.collect { results += it } }
        viewModel.onEvent(RecoverPasswordEvent.EmailChanged("ana@example.com"))
        viewModel.onEvent(RecoverPasswordEvent.Submit)
        awaitMain { results.isNotEmpty() }
        assertEquals(RecoverPasswordAction.Success, results.single())
        // The server recorded exactly one recovery mail, to the submitted address.
        assertEquals(listOf("ana@example.com"), graph.server.recoveryMails)
    }

    @Test
    fun theMenusLogOutClearsTheUserTheJwtAndTheServerSession() {
        createUser("ana@example.com")
        runBlocking { graph.performLogin(LoginInput("ana@example.com", "secret1")) }
        // The JWT appears after login completes, so the test waits for it before reading.
        awaitMain { graph.legacyHelper.jwt.value != null }
        val jwt = graph.legacyHelper.jwt.value
        val menu = MyAccountViewModel(AppInfo("https://terms", null), graph.performLogout)
        val events = mutableListOf<AccountEvent>()
        CoroutineScope(Dispatchers.Main.immediate).launch { menu.events.collect { events += it } }
        // GoBack is emitted first; the user, JWT and server session are checked only after the
        // graph records the logout event.
        menu.logOut()
        awaitMain { events.isNotEmpty() }
        assertEquals(listOf(AccountEvent.GoBack), events)
        awaitMain { "logout" in graph.events }
        assertNull(graph.legacyHelper.user.value)
        assertNull(graph.legacyHelper.jwt.value)
        assertTrue(graph.server.sessions.none { it.jwt == jwt })
    }

    /**
     * Creates and logs in an account, then returns the server's id for it so a pendency can be
     * attached to it.
     */
    private fun loggedIn(email: String): Long {
        createUser(email)
        runBlocking { graph.performLogin(LoginInput(email, "secret1")) }
        awaitMain { graph.legacyHelper.jwt.value != null }
        return graph.server.accounts[email]!!.id
    }

    @Test
    fun aBlockingPendencyKeepsTheDeletionClosedAndEachBoxShowsItsMissingTick() {
        val id = loggedIn("ana@example.com")
        // An ERROR pendency for this account, which the state reports as blocking; the view model
        // reads it through the delete-account data source on the graph's client.
        graph.server.pendencies += AccountServer.Pendency(id, "CIFRA", "ERROR", "DEBT", "Unpaid invoice", "Pay it first", "https://x/pay")
        val pendency = PendencyViewModel(DeletionWarningsUseCase(io, DeleteAccountRepositoryImpl(DeleteAccountDataSourceImpl(graph.client))), AppInfo("https://terms", null))
        // No event starts the load, so the test waits for the pendency list to fill.
        awaitMain { pendency.uiState.value.pendencies.isNotEmpty() }
        assertTrue(pendency.uiState.value.hasBlockingPendencies)
        assertFalse(pendency.uiState.value.isConfirmed)
        // Taps on the disabled button mark both boxes; ticking one clears only its mark.
        pendency.onEvent(PendencyAction.ResponsibilityNotChecked)
        pendency.onEvent(PendencyAction.WantsToExcludeNotChecked)
        // Each not-checked action sets its own error flag, and both must be set before one box is
        // ticked.
        awaitMain { pendency.uiState.value.isResponsibilityError && pendency.uiState.value.isWantsToExcludeError }
        pendency.onEvent(PendencyAction.ConfirmResponsibilityAction(true))
        awaitMain { pendency.uiState.value.isResponsibilityChecked }
        assertFalse(pendency.uiState.value.isResponsibilityError)
        assertTrue(pendency.uiState.value.isWantsToExcludeError)
    }
}
