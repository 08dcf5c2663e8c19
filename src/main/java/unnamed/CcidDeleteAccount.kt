/*
 * Holds the delete-account flow's data and presentation layers. Screens reach their view models
 * through the destinations at the end of the file. A view model calls a use case, which runs on
 * its dispatcher and asks the repository for a LoginOutcome. The data source builds each GraphQL
 * operation on the ApolloClient and returns the response data. SecurityVerificationViewModel keeps
 * the screen's fields in a StateFlow and sends one-off outcomes through a SharedFlow. After a
 * successful removal request, the password travels in VerificationDestination's route so the
 * verification screen can resend it.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.apollographql.apollo3.ApolloClient
import com.fennenex.afinadorlite.R
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.Direction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.fennenex.ccid.domain.user.model.User as AccountUser

/*
 * The delete-account flow's missing parts: the pendencies query's data adapter and domain types, the
 * request-removal mutation, the data source, repository interface and use cases, the password
 * check's view model, the screens' states and events under the names they use, the destinations,
 * and the small views and texts the screens call.
 */

// region domain and data

/** An alert's kind; an ERROR one blocks the deletion. */
enum class AlertType { WARNING, ERROR }
/**
 * Pendency code uses this name for the status, but it is the same enum, so an alert's type passes
 * into PendencyItem.status without conversion.
 */
typealias PendencyStatus = AlertType

/** What the user must settle, or know, before the account goes: one app's alert. */
data class PendencyItem(val origin: AppVariant, val title: String, val description: String, val url: String, val details: String, val status: PendencyStatus)

/**
 * warnings stays null when the server sent no alerts list at all. deletionAllowed is the server's
 * flag, copied unchanged.
 */
data class DeletionWarnings(val warnings: List<PendencyItem>?, val deletionAllowed: Boolean) {
    /**
     * This is true only for a non-null, non-empty list: null gives false, an empty list gives
     * false, and one alert gives true.
     */
    val hasMore get() = !warnings.isNullOrEmpty()
}

/**
 * Each alert maps field by field: app to origin, message to title, description to description,
 * link to url, code to details and type to status. A null alerts list stays null rather than
 * becoming empty, so hasMore reads false.
 */
fun RemoveAccountPendingsQuery.DeletionWarnings.toModel() =
    DeletionWarnings(alerts?.map { PendencyItem(it.app, it.message, it.description, it.link, it.code, it.type) }, deletionAllowed)

/** Read inside the object `Adapters.obj` opens. */
object RemoveAccountPendingsDataAdapter : ObjectFieldsAdapter<RemoveAccountPendingsQuery.Data>(RemoveAccountPendingsQuery.Data::class.java)

/** A GraphQL input field that is sent only when present. */
sealed class Input<out T> {
    // For an Absent field, serialize writes neither the key nor a value.
    object Absent : Input<Nothing>()
    // For a Present field, serialize writes the value under the field's key.
    data class Present<T>(val value: T) : Input<T>()
}

/** The password goes as typed: the request runs over the account server's connection. */
object Unencrypt {
    /**
     * The value is wrapped as Present with no change, so serialize always writes a password built
     * this way.
     */
    fun of(value: String): Input<String> = Input.Present(value)
}

/**
 * This mutation takes one PasswordInput as the non-null $input variable and answers with only the
 * clientMutationId.
 */
data class RequestRemoveAccountMutation(val input: PasswordInput) : Mutation<RequestRemoveAccountMutation.Data> {
    /**
     * The id and the name are the same string, the operation name used in document().
     */
    override fun id(): String = "RequestRemoveAccount"
    override fun name(): String = "RequestRemoveAccount"
    override fun document(): String =
        "mutation RequestRemoveAccount(\$input: PasswordInput!) { requestRemoveAccount(input: \$input) { clientMutationId } }"
    /**
     * Only the Present fields of the input object are written, in the order password then
     * clientMutationId. For example, a password Present("x") with an Absent clientMutationId gives
     * "input": {"password": "x"}, and two Absent fields give an empty object.
     */
    override fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("input").beginObject()
        (input.password as? Input.Present)?.let { writer.name("password").value(it.value) }
        (input.clientMutationId as? Input.Present)?.let { writer.name("clientMutationId").value(it.value) }
        // This closes the object that beginObject opened above; without it the variables JSON is
        // left unbalanced.
        writer.endObject()
    }
    /**
     * The response JSON is read by reflection on the Data class.
     */
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    /**
     * The payload is nullable, because the response may carry no requestRemoveAccount object.
     */
    data class Data(val requestRemoveAccount: ClientMutationIdPayload?) : Operation.OperationData
}

/**
 * The lambda takes the mutation's input, and MutationInputAdapter writes it as the variables.
 */
object CancelRemoveAccountVariablesAdapter :
    InputVariablesAdapter<CancelRemoveAccountMutation, MutationInput2>({ it.input }, MutationInputAdapter)

object CancelRemoveAccountDataAdapter : JsonObjectAdapter<CancelRemoveAccountMutation.Data>(CancelRemoveAccountMutation.Data::class.java)

/**
 * These are the raw GraphQL calls; each returns the operation's Data, and no error is mapped to a
 * LoginErrorCode at this level.
 */
interface DeleteAccountDataSource {
    suspend fun getDeletionWarnings(): RemoveAccountPendingsQuery.Data
    suspend fun cancelRemoveAccount(input: MutationInput): CancelRemoveAccountMutation.Data
    suspend fun requestRemoveAccount(input: PasswordInput): RequestRemoveAccountMutation.Data
}

/**
 * Each method builds its operation, sends it through the injected client and returns what data()
 * yields for that call.
 */
class DeleteAccountDataSourceImpl @Inject constructor(private val client: ApolloClient) : DeleteAccountDataSource {
    override suspend fun getDeletionWarnings() = client.query(RemoveAccountPendingsQuery()).data()
    override suspend fun cancelRemoveAccount(input: MutationInput) = client.mutation(CancelRemoveAccountMutation(input)).data()
    override suspend fun requestRemoveAccount(input: PasswordInput) = client.mutation(RequestRemoveAccountMutation(input)).data()
}

/**
 * For each call, the outcome is either the value (Unit for the two mutations) or a LoginErrorCode.
 */
interface DeleteAccountRepository {
    suspend fun getDeletionWarnings(): LoginOutcome<DeletionWarnings, LoginErrorCode>
    suspend fun cancelRemoveAccount(): LoginOutcome<Unit, LoginErrorCode>
    suspend fun requestRemoveAccount(password: String): LoginOutcome<Unit, LoginErrorCode>
}

/**
 * Calling the use case runs execute inside withContext(dispatcher), as UseCase.invoke does, so the
 * repository call leaves the caller's thread.
 */
class DeletionWarningsUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: DeleteAccountRepository) :
    UseCase<Unit, LoginOutcome<DeletionWarnings, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit) = repository.getDeletionWarnings()
}

/**
 * The String parameter is the password typed on the verification screen, passed to the repository
 * unchanged.
 */
class RequestRemoveAccountUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: DeleteAccountRepository) :
    UseCase<String, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: String) = repository.requestRemoveAccount(params)
}

class CancelRemoveAccountUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: DeleteAccountRepository) :
    UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit) = repository.cancelRemoveAccount()
}

/**
 * Forwards to toErrorMessage, for callers that use this name.
 */
fun LoginOutcome<*, LoginErrorCode>.toLoginErrorCode() = toErrorMessage()

typealias ScreenErrorType = LoginErrorCode

data class SupportInfo(val code: Long)

/** The account service's site, where its support is. */
val AppInfo.supportUrl get() = aboutUrl
/**
 * supportUrl is aboutUrl, and aboutUrl defaults to termsUrl, so an AppInfo built without an about
 * URL sends support to the terms page.
 */
fun AppInfo.url() = supportUrl
/** The code a user gives the support: the app's version. */
val AppInfo.support get() = SupportInfo(version.code.toLong())
/**
 * The accent is LoginBranding.buttonColor, a packed ARGB Long that Color(Long) reads as such.
 */
val AppInfo.theme get() = AccountTheme(Color(loginConfig.accentColor))

data class AccountTheme(val accentColor: Color)

// endregion

// region pendencies

/**
 * The pendencies screen's state. isConfirmed is the server's word that the account may go; each
 * check box's error shows after a tap on the disabled button until that box changes.
 */
data class PendencyUiState(
    val deletionWarnings: List<PendencyItem> = emptyList(),
    val hasMore: Boolean = false,
    val hasErrorItems: Boolean = false,
    val isConfirmed: Boolean = false,
    val confirmed: Boolean = false,
    val isConfirmChecked: Boolean = false,
    val itemsChecked: Boolean = false,
    val dismissed: Boolean = false,
    val isLoading: Boolean = false,
    val error: LoginErrorCode? = null,
) {
    // Each getter below gives the screen's name for one view-model field and only reads that
    // field, so the screen sees every write to it.
    val pendencies get() = deletionWarnings
    val hasBlockingPendencies get() = hasErrorItems
    val isResponsibilityChecked get() = isConfirmChecked
    val isWantsToExclude get() = itemsChecked
    // The responsibility box's error reads `dismissed`, the field that matches the Dismiss event,
    // which the screen calls ResponsibilityNotChecked.
    val isResponsibilityError get() = dismissed
    // The exclusion box's error reads `confirmed`, not isConfirmed. It matches the Confirm event,
    // which the screen calls WantsToExcludeNotChecked.
    val isWantsToExcludeError get() = confirmed
}

/** The pendencies screen's actions, under the view model's names and the screen's. */
sealed class PendencyEvent {
    object Confirm : PendencyEvent()
    data class ConfirmToggled(val checked: Boolean) : PendencyEvent()
    object Dismiss : PendencyEvent()
    data class ItemsChanged(val checked: Boolean) : PendencyEvent()

    companion object {
        /**
         * Each screen-side name builds or returns one of the four events above. A `when` in the
         * view model that matches Dismiss or Confirm therefore also catches
         * ResponsibilityNotChecked and WantsToExcludeNotChecked.
         */
        fun ConfirmResponsibilityAction(checked: Boolean) = ConfirmToggled(checked)
        fun WantsToExcludeAction(checked: Boolean) = ItemsChanged(checked)
        val ResponsibilityNotChecked get() = Dismiss
        val WantsToExcludeNotChecked get() = Confirm
    }
}
typealias PendencyAction = PendencyEvent

/**
 * Lays out a header row with the drawable icon and the app's name, then the title, description and
 * details. The support button runs onClick and always shows the same label.
 */
@Composable
fun PendencyCard(icon: Int, origin: AppVariant, title: String, description: String, onClick: () -> Unit, details: String) =
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The content description is null, so accessibility services skip the icon.
            Image(painterResource(icon), null, Modifier.size(24.dp))
            Text(origin.appName, Modifier.padding(start = 8.dp), style = sectionTitleStyle())
        }
        Text(title, style = titleTextStyle())
        Text(description, color = ThemeColors.textSecondary)
        Text(details, color = ThemeColors.mutedContent)
        TextButton(onClick = onClick) { Text(stringResource(R.string.contactSupport)) }
    }

@Composable
fun PendencySection(content: @Composable () -> Unit) = Column { content() }

/**
 * isError only recolours the unchecked border and the label with the negative colour; the checked
 * colour stays as the caller passed it.
 */
@Composable
fun LabeledCheckbox(
    text: String,
    checked: Boolean,
    checkedColor: Color,
    onCheckedChange: (Boolean) -> Unit,
    isError: Boolean,
    verticalAlignment: Alignment.Vertical,
) = Row(verticalAlignment = verticalAlignment) {
    Checkbox(checked, onCheckedChange, colors = CheckboxDefaults.colors(checkedColor = checkedColor,
        uncheckedColor = if (isError) ThemeColors.negativeBorder else ThemeColors.mutedContent))
    Text(text, color = if (isError) ThemeColors.negativeBorder else ThemeColors.textPrimary)
}

// endregion

// region password check

data class SecurityVerificationUiState(
    val user: AccountUser? = null,
    val password: String? = null,
    val isPasswordVisible: Boolean = false,
    val errorCode: LoginErrorCode? = null,
    val isLoading: Boolean = false,
)

/**
 * These are the inputs from the password screen to SecurityVerificationViewModel.onEvent.
 */
sealed class SecurityVerificationUiEvent {
    object Confirm : SecurityVerificationUiEvent()
    object TogglePasswordVisibility : SecurityVerificationUiEvent()
    data class PasswordChanged(val password: String) : SecurityVerificationUiEvent()
}

/** ShowMessage: the removal was requested with the right password, go on to its verification. */
sealed class SecurityVerificationEvent {
    object ShowMessage : SecurityVerificationEvent()
    /**
     * Error is sent only for failures other than a wrong password, as onEvent decides.
     */
    data class Error(val message: UiText) : SecurityVerificationEvent()
}

/** The password check: the removal is requested with the password; a wrong one is refused by the server. */
@HiltViewModel
class SecurityVerificationViewModel @Inject constructor(
    getLocalUserUseCase: GetLocalUserUseCase,
    private val requestRemoveAccountUseCase: RequestRemoveAccountUseCase,
) : BaseViewModel() {
    /**
     * Only the view model writes the state, through update; screens read the read-only StateFlow.
     */
    private val mutableState = MutableStateFlow(SecurityVerificationUiState())
    val state = mutableState.asStateFlow()
    /**
     * With no replay and no buffer, emit waits for the current collectors, and an event emitted
     * while no screen collects is dropped.
     */
    private val mutableEvents = MutableSharedFlow<SecurityVerificationEvent>()
    val events = mutableEvents.asSharedFlow()

    init {
        // The local user is collected for the whole life of the view model's scope. Each emission
        // replaces user, and an ErrorResult gives null through getOrNull.
        viewModelScope.launch { getLocalUserUseCase(Unit).collect { user -> mutableState.update { it.copy(user = user.getOrNull()) } } }
    }

    fun onEvent(event: SecurityVerificationUiEvent) {
        when (event) {
            is SecurityVerificationUiEvent.PasswordChanged -> mutableState.update { it.copy(password = event.password, errorCode = null) }
            SecurityVerificationUiEvent.TogglePasswordVisibility -> mutableState.update { it.copy(isPasswordVisible = !it.isPasswordVisible) }
            // isLoading is set before the request and cleared after it. A password never typed
            // (null) goes through orEmpty().
            SecurityVerificationUiEvent.Confirm -> viewModelScope.launch {
                mutableState.update { it.copy(isLoading = true) }
                val result = requestRemoveAccountUseCase(state.value.password.orEmpty())
                // errorCode takes the ErrorResult's error, or null on success, in the same update
                // that ends loading.
                mutableState.update { it.copy(isLoading = false, errorCode = (result as? ErrorResult)?.error) }
                when {
                    result is OkResult -> mutableEvents.emit(SecurityVerificationEvent.ShowMessage)
                    // UNAUTHORIZED emits nothing, so the screen shows it only through
                    // state.errorCode on the password field. Every other error becomes a message
                    // from its messageId.
                    result is ErrorResult && result.error != LoginErrorCode.UNAUTHORIZED ->
                        mutableEvents.emit(SecurityVerificationEvent.Error(UiText.Resource(result.error.messageId)))
                }
            }
        }
    }
}

val BorderColor = ThemeColors.neutralBorder
val TitleColor = ThemeColors.textPrimary
val DescriptionColor = ThemeColors.textSecondary
/**
 * 22sp bold; bodyMedium below is 14sp at the default weight.
 */
val titleLarge = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
val bodyMedium = TextStyle(fontSize = 14.sp)

@Composable
fun TitleText(text: String, style: TextStyle, modifier: Modifier = Modifier) = Text(text, modifier, style = style)

/**
 * Shows the ic_user drawable at 48dp, with the name and e-mail centred under it and 24dp below the
 * column.
 */
@Composable
fun UserHeader(profilePic: String?, name: String, email: String) = Column(
    Modifier.padding(bottom = 24.dp), horizontalAlignment = Alignment.CenterHorizontally,
) {
    Image(painterResource(R.drawable.ic_user), profilePic, Modifier.size(48.dp))
    Text(name, style = titleTextStyle())
    Text(email, color = ThemeColors.textSecondary)
}

/**
 * Forwards to LoginTextField with the arguments reordered: errorMessage and trailingIcon come
 * before keyboardOptions and visualTransformation.
 */
@Composable
fun PasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    label: String,
    keyboardOptions: androidx.compose.foundation.text.KeyboardOptions,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation,
    errorMessage: String? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
) = LoginTextField(value, onValueChange, modifier, isError, label, errorMessage, trailingIcon, keyboardOptions, visualTransformation)

/**
 * The caller's state picks the icon, and a tap runs onToggle; the toggle keeps no state of its
 * own.
 */
@Composable
fun PasswordVisibilityToggle(visible: Boolean, onToggle: () -> Unit) = SupportIcon(onToggle, visible)

// endregion

// region removal verification

typealias RemoveAccountVerificationViewModel = VerificationViewModel

data class VerificationUiState(
    val isCancelling: Boolean = false,
    val isResending: Boolean = false,
    val isResendSuccess: Boolean = false,
    val isLoading: Boolean = false,
) {
    /**
     * These are the screen's names for the three flags, read without a copy.
     */
    val isCancelLoading get() = isCancelling
    val isResendLoading get() = isResending
    val isConfirmationResent get() = isResendSuccess
}

sealed class VerificationEvent {
    data class Success(val text: UiText) : VerificationEvent()
    data class Error(val text: UiText) : VerificationEvent()
    data class ResendError(val text: UiText) : VerificationEvent()
    object Navigate : VerificationEvent()

    /**
     * Returns the text of the three message events and null for Navigate, so a caller shows a
     * message only when there is one.
     */
    fun message(): UiText? = when (this) {
        is Success -> text
        is Error -> text
        is ResendError -> text
        Navigate -> null
    }
}

/** Events of the verification screen (to its view model) and of the per-app notification settings (to the screen). */
abstract class ScreenEvent {
    object CancelRemoveAccount : ScreenEvent()
    data class ResendConfirmation(val password: String) : ScreenEvent()
    data class Launch(val factory: IntentFactory?) : ScreenEvent()
    object Close : ScreenEvent()
    data class ShowError(val text: UiText) : ScreenEvent()

    /**
     * These are aliases: CancelExclusion is CancelRemoveAccount, Password builds
     * ResendConfirmation, Success is Close and Error builds ShowError.
     */
    companion object {
        val CancelExclusion get() = CancelRemoveAccount
        fun Password(password: String) = ResendConfirmation(password)
        val Success get() = Close
        fun Error(text: UiText) = ShowError(text)
    }
}

typealias MessageDisplay = IntentLauncher

/**
 * This overload shows the given text as it is; the next one first resolves a resource id with
 * getString.
 */
fun IntentLauncher.launch(context: Context, message: String) = show(context, message)
fun IntentLauncher.launch(context: Context, messageId: Int) = show(context, context.getString(messageId))
/**
 * The Intent argument matches neither String nor Int, so this calls the launch overload that takes
 * an Intent.
 */
fun IntentLauncher.launchIntent(context: Context, intent: android.content.Intent) = launch(context, intent)

/**
 * getText and resolve both return asString, which resolves the resource id through the context.
 */
fun UiText.getText(context: Context) = asString(context)
fun UiText.resolve(context: Context) = asString(context)

/** The support button, with the code to give. */
@Composable
fun RemoveAccountButton(onClick: () -> Unit, supportCode: Long) =
    TextButton(onClick = onClick) { Text(stringResource(R.string.contactSupport) + " ($supportCode)") }

/**
 * These map Material-style names onto the theme's colours; surface is the neutral border colour.
 */
fun ThemeColors.surface() = neutralBorder
fun ThemeColors.onSurface() = textPrimary
fun ThemeColors.onSurfaceVariant() = textSecondary
fun ThemeColors.secondary() = secondary
val ThemeColors.border get() = neutralBorder

val TitleTextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
val BodyTextStyle = TextStyle(fontSize = 14.sp)

// endregion

// region delete account screen

object UiCoreR {
    object drawable {
        val warning = R.drawable.ic_warning
    }
}

/**
 * Each call builds a new TextStyle: the heading is 20sp bold and the body 14sp.
 */
object AppTypography {
    fun heading() = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
    fun body() = TextStyle(fontSize = 14.sp)
}

object DeleteAccountScreenSingletons {
    /**
     * A composable lambda created once; the warning text is drawn in the negative colour.
     */
    val warningContent: @Composable () -> Unit = { Text(stringResource(R.string.deleteAccountWarning), color = ThemeColors.negativeBorder) }
}

@Composable
fun WarningNotice(content: @Composable () -> Unit) = Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
    // The padding is applied after size, so it falls inside the 24dp box and the image draws about
    // 16dp wide.
    Image(painterResource(R.drawable.ic_warning), null, Modifier.size(24.dp).padding(end = 8.dp))
    content()
}

/**
 * Every getter returns a fixed resource id whatever the receiver; the receiver only scopes the
 * name.
 */
val StringIds.deleteAccountTitle get() = R.string.deleteAccount
val StringIds.deleteAccountHeading get() = R.string.deleteAccountHeading
val StringIds.deleteAccountDescription get() = R.string.deleteAccountDescription
val StringIds.deleteAccountSupportPrompt get() = R.string.deleteAccountSupportPrompt
val StringIds.contactSupport get() = R.string.contactSupport
val StringIds.proceedToDeletion get() = R.string.proceed_to_deletion
val StringIds.cancel get() = R.string.cancel
val StringIds.account_removal_canceled get() = R.string.account_removal_canceled
val StringRes2.SECURITY_VERIFICATION get() = R.string.security_verification
val StringRes2.SECURITY_VERIFICATION_TITLE get() = R.string.security_verification_title
val StringRes2.SECURITY_VERIFICATION_DESCRIPTION get() = R.string.security_verification_description
val StringRes2.PASSWORD get() = R.string.password_label
val StringRes2.INVALID_PASSWORD get() = R.string.invalid_password
val StringRes2.CONFIRM get() = R.string.confirm
/**
 * CANCEL and StringIds.cancel both resolve to R.string.cancel.
 */
val StringRes2.CANCEL get() = R.string.cancel
/** What a closing screen (the per-app notification settings, once saved) tells. */
val StringRes2.closeMessage get() = R.string.notification_preferences_saved

/**
 * The two overloads differ only in parameter order and in the back callback's name (onBackTap or
 * onBackClicked); both build the same BackTopBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DefaultTopAppBar(title: String, onBackTap: () -> Unit, scrollBehavior: TopAppBarScrollBehavior) = BackTopBar(title, scrollBehavior, onBackTap)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DefaultTopAppBar(title: String, scrollBehavior: TopAppBarScrollBehavior, onBackClicked: () -> Unit) = BackTopBar(title, scrollBehavior, onBackClicked)

typealias AppButtonType = ButtonVariant

/**
 * Forwards to DefaultButton with icon and iconTint placed before enabled and isLoading.
 */
@Composable
fun AppButton(
    type: ButtonVariant,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    icon: Int? = null,
    iconTint: Color? = null,
    onClick: () -> Unit,
) = DefaultButton(type, text, modifier, icon, iconTint, enabled, isLoading, onClick)

// endregion

// region destinations

/** The delete-account flow in the account graph: warning, pendencies, password, removal requested. */
object DeleteAccountDestination : NavDestination {
    // The route takes no arguments, so baseRoute is the same string.
    override val route = "delete_account_screen"
    override val baseRoute = route

    @Composable
    override fun NavDestinationScope<Unit>.Content() = DeleteAccountScreen(navigator, buildDependencies().require())
}

object PendencyScreenDestination : NavDestination {
    override val route = "pendency_screen"
    override val baseRoute = route

    @Composable
    override fun NavDestinationScope<Unit>.Content() = PendencyScreen(navigator)
}

object SecurityVerificationScreenDestination : NavDestination {
    override val route = "security_verification_screen"
    override val baseRoute = route

    @Composable
    override fun NavDestinationScope<Unit>.Content() = SecurityVerificationScreen(navigator)
}

/** The removal's verification, with the password its resend sends again. */
object VerificationDestination : DestinationSpec<String>, Direction {
    /**
     * The route ends in a {password} placeholder, which the single StringType argument below
     * fills.
     */
    override val baseRoute = "verification_screen"
    override val route = "$baseRoute/{password}"
    override val arguments get() = listOf(navArgument("password") { type = NavType.StringType })

    /**
     * The password is URI-encoded so that characters such as / or ? stay inside one path segment:
     * "a/b?c" becomes "verification_screen/a%2Fb%3Fc".
     */
    override fun invoke(navArgs: String): Direction = Direction("$baseRoute/${Uri.encode(navArgs)}")
    /**
     * A missing bundle or key gives orEmpty's result instead of null; the SavedStateHandle
     * overload below does the same.
     */
    override fun argsFrom(bundle: Bundle?) = bundle?.getString("password").orEmpty()
    override fun argsFrom(savedStateHandle: SavedStateHandle) = savedStateHandle.get<String>("password").orEmpty()

    @Composable
    override fun DestinationScope<String>.Content() = VerificationScreen(navArgs, navigator)
}

/**
 * These are aliases for the destinations above; the verification route takes the password, as
 * VerificationDestination.invoke builds it.
 */
val DeleteAccountConfirm get() = PendencyScreenDestination
val ConfirmationDestination get() = SecurityVerificationScreenDestination
val SecurityVerificationScreenRoute get() = SecurityVerificationScreenDestination
val HomeDestination get() = AccountScreenDestination
val DestinationScreenRoute get() = AccountScreenDestination
fun DeleteAccountConfirmationScreenRoute(password: String) = VerificationDestination(password)

// endregion
