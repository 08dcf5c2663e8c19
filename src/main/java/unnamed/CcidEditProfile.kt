/*
 * Supports profile editing. Each card keeps its own UI state: the value being edited, the current
 * password the save asks for, an error, and loading and visibility flags. Use cases send the edits
 * to UserRepository and, on success, update the locally stored user or picture. Countries come
 * from a hand-written GraphQL query checked by safeApolloCall, and cities from the suggest service
 * through safeApiCall. The picker destinations hand their choice back to the edit screen through a
 * ResultBackNavigator, which the edit screen receives as result recipients.
 */
package unnamed

import android.app.DatePickerDialog
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.fennenex.ccid.domain.city.model.City
import com.fennenex.ccid.domain.country.model.Country
import com.fennenex.ccid.domain.user.model.User
import com.fennenex.ccid.presentation.dialogs.countries.CountriesViewModel
import com.fennenex.ccid.presentation.screens.myaccount.editprofile.EditProfileScreen
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/*
 * Edit profile: the card states the view model writes, the profile use cases, countries (GraphQL),
 * cities (the REST suggest service), the pickers' destinations and the small parts the cards call.
 */

// region card states

data class NameUiState(
    val name: String? = null,
    val password: String? = null,
    val error: ErrorMessage? = null,
    val isLoading: Boolean = false,
    val isEditing: Boolean = false,
    val isPasswordVisible: Boolean = false,
)

/**
 * isSent and isCancelling follow a pending address change: whether its confirmation went out, and
 * whether a cancellation is running.
 */
data class EmailUiState(
    val email: String? = null,
    val password: String? = null,
    val error: ErrorMessage? = null,
    val isLoading: Boolean = false,
    val isEditing: Boolean = false,
    val isPasswordVisible: Boolean = false,
    val isCancelling: Boolean = false,
    val isSent: Boolean = false,
)

data class BirthdateUiState(
    val birthdate: Date? = null,
    val password: String? = null,
    val error: ErrorMessage? = null,
    val isLoading: Boolean = false,
    val isEditing: Boolean = false,
    val isPasswordVisible: Boolean = false,
)

data class LocationUiState(
    val country: Country? = null,
    val city: City? = null,
    val password: String? = null,
    val error: ErrorMessage? = null,
    val isLoading: Boolean = false,
    val isEditing: Boolean = false,
    val isPasswordVisible: Boolean = false,
)

/**
 * The new password and its confirmation each hold their own error, and each of the three fields
 * has its own visibility toggle.
 */
data class PasswordUiState(
    val oldPassword: String? = null,
    val newPassword: String? = null,
    val passwordConfirmation: String? = null,
    val newPasswordError: ErrorMessage? = null,
    val confirmationError: ErrorMessage? = null,
    val isLoading: Boolean = false,
    val isEditing: Boolean = false,
    val isOldPasswordVisible: Boolean = false,
    val isNewPasswordVisible: Boolean = false,
    val isConfirmationVisible: Boolean = false,
)

data class PictureUiState(val isOptionsVisible: Boolean = false)

/**
 * The picture's state is only whether the options menu is open.
 */
typealias ProfilePictureUiState = PictureUiState

// endregion

// region use cases

/** One profile edit; every edit carries the user's current password. */
data class ProfileUpdate(
    val password: String,
    val name: String? = null,
    val email: String? = null,
    val birthdate: Date? = null,
    val country: Country? = null,
    val city: City? = null,
    val language: Language? = null,
)

typealias PasswordUpdate = VerifiedEmailUpdatePasswordInput

/** A new password, and its confirmation when given, as the password card checks them. */
@Suppress("FunctionName")
fun PasswordCheck(password: String?, confirmation: String? = null) = ValidationRequest(null, password, confirmation)

/** The birthdate as it is stored and read back (EditProfileEffectCollector): day/month/year. */
private fun Date.toBirthdateText() = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(this)

/** Sends the edit to the server and keeps the user it answers with. */
class UpdateUserUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: UserRepository,
    private val updateLocalUserUseCase: UpdateLocalUserUseCase,
) : UseCase<ProfileUpdate, LoginOutcome<User, LoginErrorCode>>(dispatcher) {
    // The birthdate is written as dd/MM/yyyy with Locale.US, so 5 March 1990 becomes "05/03/1990"
    // in ASCII digits on any device. Country and city go by their ids, and the rest of the fields
    // pass as given.
    override suspend fun execute(params: ProfileUpdate): LoginOutcome<User, LoginErrorCode> {
        val input = UpdateUserInput(
            params.name, params.email, params.birthdate?.toBirthdateText(), params.country?.countryId, params.city?.id,
            params.language, params.password,
        )
        // The locally stored user is replaced only on OkResult, with the user the server returned;
        // an ErrorResult is returned unchanged.
        return repository.updateUser(input).also { if (it is OkResult) updateLocalUserUseCase(it.value) }
    }
}

class UpdatePasswordUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: UserRepository,
) : UseCase<PasswordUpdate, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: PasswordUpdate) = repository.updatePassword(params)
}

class ResendEmailConfirmationUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: UserRepository,
) : UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit) = repository.resendEmailConfirmation()
}

class CancelEmailChangeUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: UserRepository,
) : UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit) = repository.cancelEmailChange()
}

/** Uploads the picked picture (its URI, copied to a local file as the upload reads one); the stored user gets its new address. */
class UpdateUserProfilePictureUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: UserRepository,
    private val preferences: UserPreferences,
    @ApplicationContext private val context: Context,
) : UseCase<String, LoginOutcome<String, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: String): LoginOutcome<String, LoginErrorCode> {
        // The file name is fixed, so each upload overwrites the copy left by the one before.
        val file = File(context.cacheDir, "profile_picture")
        // A null stream fails on !!, and runCatching turns that failure, like any I/O failure,
        // into UNKNOWN_ERROR through the non-local return inside onFailure.
        runCatching { context.contentResolver.openInputStream(Uri.parse(params))!!.use { input -> file.outputStream().use { input.copyTo(it) } } }
            .onFailure { return ErrorResult(LoginErrorCode.UNKNOWN_ERROR) }
        // On success, the stored picture becomes the string the server returned.
        return repository.updateUserPicture(file.path).also { if (it is OkResult) preferences.updateUserPicture(it.value) }
    }
}

/** Removes the user's picture on the server. */
class RemoveUserProfilePictureUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: UserRepository,
) : UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit) = repository.removeUserPicture()
}

// endregion

// region countries and cities

interface CountryRepository {
    suspend fun getCountries(): LoginOutcome<List<Country>, LoginErrorCode>
}

class GetCountriesUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: CountryRepository,
) : UseCase<Unit, LoginOutcome<List<Country>, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit) = repository.getCountries()
}

/** The response's data, or its first GraphQL error, as safeApiCall reports them. */
suspend fun <D : com.apollographql.apollo3.api.Operation.Data> safeApolloCall(call: suspend () -> ApiResponse<D>) = safeApiCall {
    // Errors are checked before data, so a response that carries both is still reported as a
    // failure.
    val response = call()
    // Only the first error counts. Its extensions "code" is used when it is a String, and the
    // message otherwise: {"code": "UNAUTHORIZED"} gives AccountApiException("UNAUTHORIZED").
    response.errors?.firstOrNull()?.let { throw AccountApiException(it.extensions?.get("code") as? String ?: it.message) }
    // A response with neither errors nor data still fails, with a null message.
    response.data ?: throw AccountApiException(null)
}

/** The countries a profile's location is picked from. */
class ApolloQuery : Query<ApolloQuery.Data> {
    override fun id(): String = "Countries"
    override fun name(): String = "Countries"
    override fun document(): String = "query Countries { countries { countryId name } }"
    /**
     * The query has no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = Unit
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /**
     * Both the list and its entries can be null, so callers filter before calling toCountry.
     */
    data class Data(val countries: List<Country?>?) : Operation.Data

    data class Country(val countryId: Int, val name: String)
}

/**
 * Keeps the id and name; the location card stores countryId.
 */
fun ApolloQuery.Country.toCountry() = Country(countryId, name)

data class CountriesUiState(val countries: List<Country> = emptyList(), val loading: Boolean = false)

/** A city the suggest service answers with. */
data class CitySuggestion(val id: Int, val name: String, val state: String)

/**
 * Each suggestion becomes City(id, name, state), and safeApiCall turns a failed request into its
 * error outcome.
 */
class CitySearchSourceImpl @Inject constructor(private val service: CitySuggestService) : CitySearchSource {
    override suspend fun searchCities(query: String) =
        safeApiCall { service.suggestCities(query).map { City(it.id, it.name, it.state) } }
}

class GetCitiesUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val source: CitySearchSource,
) : UseCase<String, LoginOutcome<List<City>, LoginErrorCode>>(dispatcher) {
    /**
     * The search text goes to the service unchanged, so an empty query is sent as well.
     */
    override suspend fun execute(params: String) = source.searchCities(params)
}

/**
 * Only Success carries cities; Error leaves them null and holds the code.
 */
sealed class CitiesResponse(val cities: List<City>? = null) {
    class Success(cities: List<City>) : CitiesResponse(cities)
    class Error(val message: LoginErrorCode) : CitiesResponse()
}

// endregion

// region destinations

fun DestinationsNavigator.navigateBack() = navigateUp()

/** A screen of the account graph that takes no arguments. */
abstract class AccountGraphDestination(override val route: String) : DirectionDestinationSpec {
    // These screens take no arguments, so the route is also the base route.
    override val baseRoute get() = route
}

object EditProfileDestination : AccountGraphDestination("edit_profile_screen") {
    @Composable
    override fun DestinationScope<Unit>.Content() =
        EditProfileScreen(navigator, resultRecipient(), resultRecipient(), resultRecipient())
}

object CountryListScreenDestination : AccountGraphDestination("country_list_screen") {
    /** The list opens on every country; the current one is the profile's, shown on the card. */
    fun buildRoute(@Suppress("UNUSED_PARAMETER") current: String): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() = CountryListScreen(navigator, resultBackNavigator())
}

typealias CountryDestination = CountryListScreenDestination

object CityListScreenDestination : AccountGraphDestination("city_list_screen") {
    /**
     * The destination itself serves as its Direction, because the route has no arguments.
     */
    val DEFAULT: Direction get() = this

    @Composable
    override fun DestinationScope<Unit>.Content() = CitiesScreen(resultBackNavigator(), navigator)
}

typealias CityDestinations = CityListScreenDestination

object LanguageListScreenDestination : AccountGraphDestination("language_list_screen") {
    /**
     * The current language is ignored; the list always opens the same.
     */
    fun buildRoute(@Suppress("UNUSED_PARAMETER") current: Language?): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() = LanguageSingleChoiceDialog(resultBackNavigator())
}

/**
 * Completing a social-only account: adding an e-mail and a password (DefineEmailAndPasswordDialog),
 * or a password (DefinePasswordDialog); see CcidDefineCredentials.kt.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun AddEmailScreenDestination(profilePic: String?, name: String): Direction = DefineEmailAndPasswordDialogDestination

@Suppress("FunctionName")
fun CreatePasswordScreenDestination(profilePic: String?, name: String, email: String?) =
    CreatePasswordDialogDestination(CredentialsArgs(profilePic, name, email))

// endregion

// region screens and parts

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(title: String, scrollBehavior: TopAppBarScrollBehavior, onBackClick: () -> Unit) =
    BackTopBar(title, scrollBehavior, onBackClick)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProfileTopBar(title: String, scrollBehavior: TopAppBarScrollBehavior, picture: @Composable () -> Unit, onBackClick: () -> Unit) =
    TopAppBar(
        title = { Text(title) },
        navigationIcon = { IconButton(onClick = onBackClick) { Icon(Icons.Default.ArrowDropDown, null) } },
        actions = { Box(Modifier.padding(end = 16.dp)) { picture() } },
        scrollBehavior = scrollBehavior,
    )

@Composable
fun SearchBar(
    query: String,
    label: String,
    isError: Boolean,
    onSearch: (String) -> Unit,
    leadingIcon: @Composable () -> Unit,
    keyboardOptions: KeyboardOptions,
) = androidx.compose.material3.OutlinedTextField(
    value = query, onValueChange = onSearch, label = { Text(label) }, isError = isError, leadingIcon = leadingIcon,
    keyboardOptions = keyboardOptions, modifier = Modifier.fillMaxWidth(),
)

@Composable
fun ErrorText(messageId: Int) = Text(stringResource(messageId), color = ThemeColors.negativeBorder)

@Composable
fun CalendarIcon() = Icon(Icons.Default.DateRange, null)

object LocationCardIcons {
    val countryTrailingIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowDropDown, null) }
    val cityTrailingIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowDropDown, null) }
}

/** A list of choices; a tap hands the choice back to the screen that opened it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> ChoiceList(title: String, choices: List<T>, label: @Composable (T) -> String, onBack: () -> Unit, onChoice: (T) -> Unit) {
    // A pinned bar does not collapse. The nestedScroll below still hands the list's scrolling to
    // it.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = { TopBar(title, scrollBehavior, onBack) },
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxWidth()) {
            // Rows are built by index, each 48dp tall, and a tap hands that row's element to
            // onChoice.
            items(choices.size) { index ->
                Box(Modifier.fillMaxWidth().height(48.dp).clickable { onChoice(choices[index]) }, contentAlignment = Alignment.CenterStart) {
                    Text(label(choices[index]), Modifier.padding(horizontal = 16.dp))
                }
            }
        }
    }
}

@Composable
fun CountryListScreen(navigator: DestinationsNavigator, resultNavigator: ResultBackNavigator<Country>, viewModel: CountriesViewModel = hiltViewModel()) {
    // Keyed on Unit, the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadCountries() }
    val state = viewModel.state.collectAsState().value
    // Back pops the screen without a result, and a tap returns the chosen country.
    ChoiceList(stringResource(R.string.country_label), state.countries, { it.name }, navigator::popBackStack) { resultNavigator.navigateBack(it) }
}

@Composable
fun LanguageSingleChoiceDialog(resultNavigator: ResultBackNavigator<Language>) =
    ChoiceList(stringResource(StringConstants.LANGUAGE), Language.values().filter { it != Language.UNKNOWN__ }, { stringResource(it.textId) },
        resultNavigator::navigateBack) { resultNavigator.navigateBack(it) }

/**
 * Only Portuguese and Spanish have their own text; every other value, UNKNOWN__ included, shows
 * the English label.
 */
val Language.textId get() = when (this) {
    Language.PORTUGUESE -> R.string.language_portuguese
    Language.SPANISH -> R.string.language_spanish
    else -> R.string.language_english
}

/** The name card: the name and the current password that the save asks for. */
@Composable
fun NameSection(
    name: String?,
    isExpanded: Boolean,
    password: String?,
    errorCode: LoginErrorCode?,
    currentName: String?,
    isLoading: Boolean,
    onCollapse: (ProfileField) -> Unit,
    onExpand: (ProfileField) -> Unit,
    onSaveNameUpdate: () -> Unit,
    onNameChanged: (String) -> Unit,
    onPasswordConfirmationChanged: (String) -> Unit,
    isPasswordVisible: Boolean,
    onPasswordVisibilityChanged: () -> Unit,
) = ExpandableCard(
    fieldName = ProfileField.NAME,
    fieldTitle = stringResource(R.string.name_label),
    fieldContent = currentName.orEmpty(),
    expanded = !name.isNullOrBlank() && !password.isNullOrBlank(),
    highlighted = isLoading,
    expanding = isExpanded,
    onExpand = onExpand,
    onCollapse = onCollapse,
    onSaveUpdates = onSaveNameUpdate,
) {
    Column {
        FormTextField(
            value = name.orEmpty(), onValueChange = onNameChanged, isError = errorCode == LoginErrorCode.INVALID_NAME,
            label = stringResource(R.string.name_label), supportingText = stringResource(R.string.name_hint),
        )
        FormTextField(
            value = password.orEmpty(), onValueChange = onPasswordConfirmationChanged, isError = errorCode == LoginErrorCode.UNAUTHORIZED,
            label = stringResource(AccountStrings.current_password),
            supportingText = if (errorCode == LoginErrorCode.UNAUTHORIZED) stringResource(AccountStrings.current_password_error) else null,
            trailingIcon = { SupportIcon(onPasswordVisibilityChanged, isPasswordVisible) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        )
    }
}

/** A pending address: it waits for its confirmation, which can be sent again, or the change cancelled. */
@Composable
fun EmailEditor(
    input: Boolean?,
    showChangeEmailSubtitle: Boolean,
    isLoading: Boolean,
    subtitle: String?,
    onCancelEmailChange: () -> Unit,
    onResendEmailConfirmationClick: () -> Unit,
) = Column {
    subtitle?.let { Text(stringResource(R.string.pending_email, it)) }
    // Only true shows the resent note; false and null both hide it.
    if (input == true) Text(stringResource(R.string.confirmation_resent))
    // The resend is disabled while a request is loading, which prevents a second send.
    TextButton(onClick = onResendEmailConfirmationClick, enabled = !isLoading) { Text(stringResource(R.string.resend_confirmation)) }
    // Cancel shows when the subtitle flag is set or a pending address is shown.
    if (showChangeEmailSubtitle || subtitle != null) TextButton(onClick = onCancelEmailChange) { Text(stringResource(R.string.cancel_email_change)) }
}

@Composable
fun DeleteAccountButton(onClick: () -> Unit) =
    TextButton(onClick = onClick, modifier = Modifier.padding(horizontal = 16.dp)) { Text(stringResource(StringRes2.deleteAccount)) }

/** Choosing a new picture (the system's content picker; null when it is left without one), removing it, or closing the options. */
@Composable
fun ProfilePictureOptions(onPictureSelected: (String?) -> Unit, onRemove: () -> Unit, onClose: () -> Unit) = Column(Modifier.zIndex(1f).background(Color.White)) {
    // GetContent returns a null Uri when the picker is left without a choice, and that null
    // reaches onPictureSelected.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { onPictureSelected(it?.toString()) }
    // The MIME filter limits the picker to images.
    TextButton(onClick = { picker.launch("image/*") }) { Text(stringResource(R.string.choose_picture)) }
    TextButton(onClick = onRemove) { Text(stringResource(R.string.remove_picture)) }
    TextButton(onClick = onClose) { Text(stringResource(R.string.cancel)) }
}

object ToastHelper {
    fun showToast(context: Context, messageId: Int) = showToast(context, context.getString(messageId))

    /**
     * Every toast uses LENGTH_LONG; the Int overload above resolves its resource first.
     */
    fun showToast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

object DatePickerHelper {
    fun show(context: Context, calendar: Calendar, onDatePicked: (Date) -> Unit) =
        DatePickerDialog(context, { _, year, month, day ->
            onDatePicked(Calendar.getInstance().apply { set(year, month, day, 0, 0, 0) }.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
}

/**
 * These names map to resource ids and are used as they stand.
 */
object AccountStrings {
    val birth_date = R.string.birthdate_label
    val current_password = R.string.current_password
    val current_password_error = R.string.current_password_error
    val invalid_date_error = R.string.invalid_date_error
    val login_with_a = R.string.password_hint
}

object StringConstants {
    val LANGUAGE = R.string.language_title
    val TAP = R.string.language_tap
    val CLICK_HERE = R.string.language_click_here
    /**
     * ENTER_PASSWORD and UNAUTHORIZED share ids with AccountStrings.current_password and
     * current_password_error.
     */
    val ENTER_PASSWORD = R.string.current_password
    val UNAUTHORIZED = R.string.current_password_error
}

// endregion
