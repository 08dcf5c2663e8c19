package unnamed

import android.content.Context
import com.fennenex.afinadorlite.BuildConfig
import android.util.Patterns
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import com.fennenex.ccid.domain.user.model.User
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

/** Result of an account call: OkResult with the value or ErrorResult with the error. */
sealed class LoginOutcome<out V, out E>

fun <V, E> LoginOutcome<V, E>.getOrNull(): V? = (this as? OkResult<V>)?.value

/** The account errors: the server's codes and the app's own checks are one set. */
typealias ErrorMessage = LoginErrorCode

/** A step of the account logic, run on [dispatcher] when invoked. */
abstract class UseCase<in P, out R>(private val dispatcher: CoroutineDispatcher) {
    abstract suspend fun execute(params: P): R

    suspend operator fun invoke(params: P): R = withContext(dispatcher) { execute(params) }
}

abstract class BaseViewModel : ViewModel()

/** Text for the user, kept as a resource id until shown. */
sealed class UiText {
    data class MessageId(val messageId: Int) : UiText()
    data class StringResource(val messageId: Int) : UiText()
    data class Resource(val messageId: Int) : UiText()
    data class StringRes(val messageId: Int) : UiText()
    data class Res(val messageId: Int) : UiText()

    fun asString(context: Context): String = when (this) {
        is MessageId -> context.getString(messageId)
        is StringResource -> context.getString(messageId)
        is Resource -> context.getString(messageId)
        is StringRes -> context.getString(messageId)
        is Res -> context.getString(messageId)
    }

    fun resolve(context: Context) = asString(context)
}

/** Social sign-in providers; the name is what is stored as the local social token type. */
enum class Session { APPLE, GOOGLE, FACEBOOK }

/** A JWT of the account server, or a provider's token for a social log-in. */
data class LoginToken(val token: String, val type: TokenType = TokenType.JWT) {
    val value get() = token
}

enum class TokenType { JWT, SOCIAL }

data class CcidLoginResult(val user: User, val loginToken: LoginToken)

sealed class LoginEvent {
    object LoggedIn : LoginEvent()
    data class Social(val type: Session) : LoginEvent()
}

/** Told when a user logs in or out (the host app listens). */
interface CcidLoginStateListener {
    operator fun invoke(user: User, event: LoginEvent)

    fun onLogout(params: Boolean)
}

class CheckEmailValidationUseCase @Inject constructor(dispatcher: CoroutineDispatcher) : UseCase<String, Boolean>(dispatcher) {
    override suspend fun execute(params: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(params).matches()
}

/** What the host app gives the account screens; googleServerClientId: the account server's OAuth client id, for which Google issues its ID tokens. */
data class AppInfo(val termsUrl: String, val privacyUrl: String?, val aboutUrl: String = termsUrl, val appleSettings: AppleSettings = AppleSettings("", ""), val googleServerClientId: String = "") {
    val termsOfUseUrl get() = termsUrl
    val loginConfig get() = LoginBranding()
    val branding get() = loginConfig
    val version get() = AppVersion(BuildConfig.VERSION_CODE)
    val appConfig get() = AppConfig(AppVariant.CIFRA)
}

data class AppVersion(val code: Int)

/** The app's Sign in with Apple service id and the redirect URI registered for it. */
data class AppleSettings(val clientId: String, val redirectUri: String)

/** The log-in screens' colours (ARGB), button style and title. */
data class LoginBranding(
    val buttonColor: Long = 0xFF2E7D32,
    val buttonVariant: ButtonVariant = ButtonVariant.PRIMARY,
    val topBarColor: Long = 0xFF212121,
    val titleRes: Int = R.string.login,
) {
    val accentColor get() = buttonColor
    val titleColor get() = topBarColor
}

/** The screens' name for the log-in results. */
typealias LoginResult = ChatEvent

data class SocialLoginState(val isLoading: Boolean = false, val isFacebookVisible: Boolean = false, val isGoogleVisible: Boolean = false)

/** The Facebook button shows when the host app said Facebook is a source (CcidManager.setFacebookSource). */
class GetFacebookLoginVisibilityUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val ccidManager: CcidManager,
) : UseCase<Unit, Boolean>(dispatcher) {
    override suspend fun execute(params: Unit) = ccidManager.facebookSource.value
}

/** Where a social provider's log-in runs. */
interface SocialLoginHandler {
    val activity: ComponentActivity
}

class SocialLoginHandlerImpl @Inject constructor(override val activity: ComponentActivity) : SocialLoginHandler

data class SocialLoginParams(val socialLoginType: Session, val socialLoginInput: SocialLoginHandler)

val <T> T.ok get() = OkResult(this)
val <E> E.err get() = ErrorResult(this)
