/*
 * Input arrives as DefineCredentialsEvent values and one-off results leave as
 * DefineCredentialsEffect. CredentialsUiState holds the stage, the typed values and any
 * LoginErrorCode. The fold, onSuccess and onError helpers branch on a LoginOutcome by its subtype,
 * and the two use cases run on the dispatcher given to UseCase. The create-password destination
 * carries its three arguments as optional query parameters of its route. The step composables only
 * draw what they are given and report input through callbacks.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.navArgument
import coil.compose.rememberAsyncImagePainter
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.Direction
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

/*
 * Completing a social-only account: the e-mail and password dialog (an account with no e-mail) and
 * the password dialog (an account with no password), both run by DefineCredentialsViewModel: its
 * events, effects and state, the password's use cases, the dialogs' destinations and their parts.
 */

sealed class DefineCredentialsEvent {
    object BackPressed : DefineCredentialsEvent()
    object Save : DefineCredentialsEvent()
    data class EmailChanged(val email: String) : DefineCredentialsEvent()
    data class PasswordChanged(val password: String) : DefineCredentialsEvent()
    /** The password's confirmation. */
    data class ConfirmText(val text: String) : DefineCredentialsEvent()
    data class EmailInputChanged(val email: String) : DefineCredentialsEvent()
    object SubmitEmail : DefineCredentialsEvent()
    object EditEmail : DefineCredentialsEvent()
    object Dismiss : DefineCredentialsEvent()
    object TogglePasswordVisibility : DefineCredentialsEvent()
    object ToggleConfirmVisibility : DefineCredentialsEvent()
}

sealed class DefineCredentialsEffect {
    object Dismissed : DefineCredentialsEffect()
    object PasswordCreated : DefineCredentialsEffect()
    /**
     * Carries UiText, so an error can be shown from a resource id such as the one toUiText gives.
     */
    data class ShowError(val message: UiText) : DefineCredentialsEffect()
}

/** INITIAL offers to add an e-mail, EMAIL asks it, PASSWORD asks the password and its confirmation. */
enum class CredentialsStage { INITIAL, EMAIL, PASSWORD }

/**
 * Errors are LoginErrorCode values; the steps turn one into text through its messageId.
 */
typealias CredentialsError = LoginErrorCode

/**
 * Every field defaults to null or false, and the text fields show null as empty.
 */
data class CredentialsInput(
    val email: String? = null,
    val password: String? = null,
    val passwordConfirmation: String? = null,
    val isPasswordVisible: Boolean = false,
    val isConfirmVisible: Boolean = false,
)

/**
 * A fresh state is the INITIAL stage, with nothing typed, no error and no loading.
 */
data class CredentialsUiState(
    val stage: CredentialsStage = CredentialsStage.INITIAL,
    val email: String? = null,
    val input: CredentialsInput = CredentialsInput(),
    val error: CredentialsError? = null,
    val isLoading: Boolean = false,
)

/**
 * CredentialsViewModel and DefinePasswordViewModel both name DefineCredentialsViewModel.
 */
typealias CredentialsViewModel = DefineCredentialsViewModel
typealias DefinePasswordViewModel = DefineCredentialsViewModel
typealias UpdateUserParams = ProfileUpdate

/**
 * Turns a code into UiText through its messageId resource.
 */
fun LoginErrorCode.toUiText() = UiText.Res(messageId)

/**
 * Runs exactly one block: error for an ErrorResult, or operationSuccess for any other outcome,
 * which is cast to OkResult.
 */
inline fun <V, E> LoginOutcome<V, E>.fold(operationSuccess: OkResult<V>.() -> Unit, error: ErrorResult<E>.() -> Unit) {
    @Suppress("UNCHECKED_CAST")
    if (this is ErrorResult<*>) error.invoke(this as ErrorResult<E>) else operationSuccess.invoke(this as OkResult<V>)
}

/**
 * Returns the same outcome, so calls chain, as in outcome.onSuccess { }.onError { }; the block
 * runs only for an OkResult.
 */
inline fun <V, E> LoginOutcome<V, E>.onSuccess(block: OkResult<V>.() -> Unit) = apply {
    @Suppress("UNCHECKED_CAST")
    (this as? OkResult<V>)?.block()
}

/**
 * The block runs only for an ErrorResult, and the outcome comes back unchanged.
 */
inline fun <V, E> LoginOutcome<V, E>.onError(block: ErrorResult<E>.() -> Unit) = apply {
    @Suppress("UNCHECKED_CAST")
    (this as? ErrorResult<E>)?.block()
}

/** Gives a password to the logged-in account, which has none. */
class CreateUserPasswordUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: UserRepository,
) : UseCase<String, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    /**
     * The password string goes to the repository unchanged, and the repository's outcome is the
     * result.
     */
    override suspend fun execute(params: String) = repository.createPassword(params)
}

class UpdateLocalIsPasswordDefinedUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val preferences: UserPreferences,
) : UseCase<Boolean, Unit>(dispatcher) {
    /**
     * Stores the flag in UserPreferences only; nothing here reaches the server.
     */
    override suspend fun execute(params: Boolean) = preferences.updateIsPasswordDefined(params)
}

// region destinations

object DefineEmailAndPasswordDialogDestination : AccountGraphDestination("add_email_screen") {
    /**
     * Opened with no e-mail and no error.
     */
    @Composable
    override fun DestinationScope<Unit>.Content() = DefineEmailAndPasswordDialog(navigator, email = null, emailError = null)
}

/** The user whose password is defined: picture, name and e-mail, shown on the dialog. */
data class CredentialsArgs(val profilePic: String?, val name: String, val email: String?)

object CreatePasswordDialogDestination : DestinationSpec<CredentialsArgs> {
    override val baseRoute = "create_password_screen"
    /**
     * Each argument is an optional query parameter, so a route that lacks any of them still
     * matches.
     */
    override val route = "$baseRoute?profilePic={profilePic}&name={name}&email={email}"
    override val arguments = listOf("profilePic", "name", "email").map { navArgument(it) { type = NavType.StringType; nullable = true } }

    override fun invoke(navArgs: CredentialsArgs) = Direction(
        "$baseRoute?" + listOf("profilePic" to navArgs.profilePic, "name" to navArgs.name, "email" to navArgs.email)
            .filter { it.second != null }.joinToString("&") { "${it.first}=${Uri.encode(it.second)}" }
    )

    /**
     * An absent name reads as an empty string, and an absent profilePic or email as null; a null
     * bundle gives all three defaults.
     */
    override fun argsFrom(bundle: Bundle?) =
        CredentialsArgs(bundle?.getString("profilePic"), bundle?.getString("name").orEmpty(), bundle?.getString("email"))

    /**
     * Applies the same defaults when the arguments come from saved state.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) =
        CredentialsArgs(savedStateHandle["profilePic"], savedStateHandle.get<String>("name").orEmpty(), savedStateHandle["email"])

    @Composable
    override fun DestinationScope<CredentialsArgs>.Content() =
        DefinePasswordDialog(navigator, title = navArgs.profilePic, label = navArgs.name, hint = navArgs.email)
}

/** Closing either dialog leads to the account menu, leaving edit profile, which would ask again. */
val PortfolioScreenDestination get() = HomeDestination
/**
 * Read on each access, giving the route of the account navigation graph.
 */
val PopUpToDestination get() = NavGraphs.account.route

// endregion

// region parts

/** Shows the e-mail the dialog was opened with, and its error. */
@Composable
fun TextInputField(value: String?, error: String) = Column {
    // A null value draws no text.
    value?.let { Text(it) }
    // The error line appears only when the error text is not empty.
    if (error.isNotEmpty()) Text(error, color = ThemeColors.negativeBorder)
}

@Composable
fun CredentialsInitialStep(onClick: () -> Unit) = Column {
    Text(stringResource(R.string.define_credentials_initial))
    // A click only calls onClick; the step itself changes nothing.
    DefaultButton(ButtonVariant.PRIMARY, stringResource(R.string.define_credentials_add_email), onClick = onClick)
}

@Composable
fun CredentialsEmailStep(email: String?, onEmailChanged: (String) -> Unit, error: CredentialsError?) = LoginTextField(
    value = email.orEmpty(), onValueChange = onEmailChanged, isError = error != null, label = stringResource(StringIds.emailLabel),
    errorMessage = error?.let { stringResource(it.messageId) }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
)

/** The password and its confirmation, each with the icon that shows or hides it. */
@Composable
fun CredentialsPasswordStep(
    input: CredentialsInput,
    onPasswordChanged: (String) -> Unit,
    onConfirmPasswordChanged: (String) -> Unit,
    onForgotPasswordClick: () -> Unit,
    onRecoverClick: () -> Unit,
    error: CredentialsError?,
) = Column {
    // This field never shows the error; only the confirmation field below marks it.
    LoginTextField(
        value = input.password.orEmpty(), onValueChange = onPasswordChanged, label = stringResource(R.string.password_label),
        trailingIcon = { SupportIcon(onForgotPasswordClick, input.isPasswordVisible) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        visualTransformation = if (input.isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
    )
    // Its icon calls onRecoverClick and follows isConfirmVisible, apart from the password field's
    // icon.
    LoginTextField(
        value = input.passwordConfirmation.orEmpty(), onValueChange = onConfirmPasswordChanged, isError = error != null,
        label = stringResource(R.string.password_confirmation_label), errorMessage = error?.let { stringResource(it.messageId) },
        trailingIcon = { SupportIcon(onRecoverClick, input.isConfirmVisible) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        visualTransformation = if (input.isConfirmVisible) VisualTransformation.None else PasswordVisualTransformation(),
    )
}

/** The user the password is for: picture (when there is one), name and e-mail. */
@Composable
fun CredentialsHeader(picture: String?, name: String, email: String) = Column {
    // Loaded asynchronously into a 56 dp circle with no content description; a null picture draws
    // no image.
    picture?.let { Image(rememberAsyncImagePainter(it), null, Modifier.size(56.dp).clip(CircleShape)) }
    Text(name)
    Text(email)
}

// endregion
