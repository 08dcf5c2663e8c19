/*
 * Models the sign-up screen as an immutable state snapshot, the events the form sends and the
 * one-off effects it emits. CheckPasswordUseCase checks a ValidationRequest in one of three ways,
 * chosen by which fields are set: confirmation match, e-mail only, or password length. Alongside
 * are a Locale-to-Language mapping that compares language codes and falls back to English, a
 * builder for social-login params and a helper that pulls the error code out of an outcome.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import java.util.Locale
import javax.inject.Inject

data class CreateUserState(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val password: String? = null,
    val birthDate: String? = null,
    val termsAccepted: Boolean = false,
    val isLoading: Boolean = false,
    val error: LoginErrorCode? = null,
    val passwordError: LoginErrorCode? = null,
    val isPasswordVisible: Boolean = false,
    val isConfirmPasswordVisible: Boolean = false,
)

sealed class CreateUserEvent {
    data class FirstNameChanged(val value: String) : CreateUserEvent()
    data class LastNameChanged(val value: String) : CreateUserEvent()
    data class EmailChanged(val value: String) : CreateUserEvent()
    data class PasswordChanged(val value: String) : CreateUserEvent()
    data class BirthDateChanged(val value: String?) : CreateUserEvent()
    data class TermsChanged(val value: Boolean) : CreateUserEvent()
    object CreateAccount : CreateUserEvent()
    data class AppleLogin(val handler: SocialLoginHandler) : CreateUserEvent()
    data class FacebookLogin(val handler: SocialLoginHandler) : CreateUserEvent()
    data class GoogleLogin(val handler: SocialLoginHandler) : CreateUserEvent()
    object TogglePasswordVisibility : CreateUserEvent()
    object ToggleConfirmPasswordVisibility : CreateUserEvent()
    object ValidateEmail : CreateUserEvent()
    object ValidatePassword : CreateUserEvent()
}

sealed class CreateUserEffect {
    object AccountCreated : CreateUserEffect()
    data class ShowError(val message: UiText) : CreateUserEffect()
}

@Suppress("FunctionName")
fun SocialLoginRequest(provider: Session, handler: SocialLoginHandler) = SocialLoginParams(provider, handler)

/**
 * Only the language part is compared, so pt_BR matches PORTUGUESE and German finds nothing and
 * returns ENGLISH. Every value other than PORTUGUESE and SPANISH has the code "en", so an English
 * locale returns the first such value in declaration order.
 */
fun Language.Companion.fromLocale(locale: Locale): Language =
    Language.values().firstOrNull { it != Language.UNKNOWN__ && Locale(it.code).language == locale.language } ?: Language.ENGLISH

private val Language.code get() = when (this) {
    Language.PORTUGUESE -> "pt"
    Language.SPANISH -> "es"
    else -> "en"
}

/** What is checked of a sign-up form: the e-mail, and the password when given; a confirmation is checked against the password. */
data class ValidationRequest(val email: String?, val password: String? = null, val confirmation: String? = null)

const val MIN_PASSWORD_SIZE = 6

class CheckPasswordUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val checkEmailValidationUseCase: CheckEmailValidationUseCase,
) : UseCase<ValidationRequest, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    /**
     * The order of the branches matters. A set confirmation is compared with the password and
     * nothing else. With no password, only the e-mail is checked, and a null e-mail is checked as
     * "". Otherwise only the length counts: "abc12" (5) gives INVALID_PASSWORD_SIZE and "abc123"
     * passes.
     */
    override suspend fun execute(params: ValidationRequest): LoginOutcome<Unit, LoginErrorCode> {
        val password = params.password
        return when {
            params.confirmation != null -> if (params.confirmation == password) OkResult(Unit) else ErrorResult(LoginErrorCode.INVALID_PASSWORD_CONFIRM)
            password == null -> if (checkEmailValidationUseCase(params.email.orEmpty())) OkResult(Unit) else ErrorResult(LoginErrorCode.INVALID_EMAIL)
            password.length < MIN_PASSWORD_SIZE -> ErrorResult(LoginErrorCode.INVALID_PASSWORD_SIZE)
            else -> OkResult(Unit)
        }
    }
}

/**
 * Any outcome that is not an ErrorResult gives null.
 */
fun LoginOutcome<*, LoginErrorCode>.errorCodeOf(): LoginErrorCode? = (this as? ErrorResult)?.error
