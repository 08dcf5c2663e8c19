package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import ccidserver.AccountServer
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.activities.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/** The account classes joined as the app joins them, against the account stand-in on loopback. */
class CcidTestGraph {
    val server = AccountServer().start()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    val preferences = UserPreferencesRepository(PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
        File(Files.createTempDirectory("ccid").toFile(), "user.preferences_pb")
    })
    val client = run {
        System.setProperty("ccid.server.url", server.url)
        ccidApolloClient(context, preferences)
    }
    private val io = Dispatchers.IO
    val events = mutableListOf<String>()
    val listener = object : CcidLoginStateListener {
        override fun invoke(user: com.fennenex.ccid.domain.user.model.User, event: LoginEvent) { events += "login ${user.email}" }
        override fun onLogout(params: Boolean) { events += "logout" }
    }
    val userRepository = UserRepositoryImpl(UserRemoteDataSourceImpl(client), object : UserPictureRemoteDataSource {
        override suspend fun updateUserPicture(operationsPart: okhttp3.MultipartBody.Part, filePart: okhttp3.MultipartBody.Part) = TODO()
    })
    val loginRepository = LoginRepositoryImpl(client)
    val updateJwt = UpdateLocalJwtTokenUseCase(io, preferences)
    val updateUser = UpdateLocalUserUseCase(io, preferences)
    val getUser = GetUserUseCase(io, userRepository)
    val checkEmail = CheckEmailValidationUseCase(io)
    val performLogin = PerformCcidLogin(io, LoginInputValidationUseCase(io, checkEmail, loginRepository), getUser, updateJwt, updateUser, listener)
    val getSocialRepository = GetSocialLoginRepositoryUseCase(io, AppInfo("https://terms", null), context)
    val sessionRepository = SessionRepositoryImpl(client)
    val performLogout = PerformLogoutUseCase(
        io, CoroutineScope(Dispatchers.IO), getSocialRepository, GetLocalSocialTokenTypeUseCase(io, preferences), updateJwt, updateUser,
        RepositoryRequestUseCase(io, sessionRepository), ProfilePasswordUseCase(io, sessionRepository), listener,
    )
    val performSocialLogin = PerformSocialLoginUseCase(
        io, getSocialRepository, SocialLoginUseCase(io, loginRepository), getUser, updateJwt, updateUser,
        UpdateLocalSocialTokenTypeUseCase(io, preferences), listener,
    )
    val legacyHelper = LegacyCcidHelper(CoroutineScope(Dispatchers.Default), GetLocalJwtTokenUseCase(io, preferences), GetLocalUserUseCase(io, preferences))

    fun close() {
        server.stop()
        System.clearProperty("ccid.server.url")
    }
}

/** Runs the main looper (its clock too, for animations) until [done] holds (view models work on the main thread, calls on IO). */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/**
 * The screen's semantics nodes (Compose's test artifacts are not served here). Robolectric does not draw the window, and
 * Compose lays out content that changes after the first layout (a screen navigated to) while drawing: laid out here first.
 */
fun semantics(activity: Activity) = semantics(activity.window.decorView)

/** The texts the screen shows. */
fun screenTexts(activity: Activity) = semantics(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

/** The dialog the account screens show (a window of its own): its semantics nodes. */
fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { semantics(it.window!!.decorView) }.orEmpty()

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
private fun semantics(window: View): List<SemanticsNode> {
    fun root(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { root(it) }
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    return root(window)?.also { it.measureAndLayoutForTest() }?.let { all(it.semanticsOwner.rootSemanticsNode) }.orEmpty()
}

/** Clicks the clickable node that shows [text], once it shows; a disabled one fails, as a user's tap does nothing there. */
fun tap(activity: Activity, text: String) = tap(text) { semantics(activity) }

/** [tap] in the dialog shown. */
fun tapInDialog(text: String) = tap(text, ::dialog)

private fun tap(text: String, nodes: () -> List<SemanticsNode>) {
    fun target() = nodes().firstOrNull { n ->
        n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }
    awaitMain { target() != null }
    val node = target()!!
    if (node.config.getOrNull(SemanticsProperties.Disabled) != null) throw AssertionError("'$text' is disabled")
    node.config[SemanticsActions.OnClick].action!!()
}

/** Logs in with [email] and [password] from the settings tab's login cell, until the account screens close. */
fun logInWithEmail(main: MainActivity, email: String, password: String = "secret1") {
    val ccid = AppStarter.openAccountFromLoginCell(main)
    tap(ccid, "Log in with e-mail")
    awaitMain { semantics(ccid).count { it.config.getOrNull(SemanticsActions.SetText) != null } >= 2 }
    semantics(ccid).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        .zip(listOf(email, password)) { field, value -> field.config[SemanticsActions.SetText].action!!(AnnotatedString(value)) }
    tap(ccid, "Log in")
    awaitMain { ccid.isFinishing }
}
