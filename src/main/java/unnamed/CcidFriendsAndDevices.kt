/*
 * Defines the data, use cases and Compose screens behind Friends and My devices, plus the
 * navigation destinations that open them and their confirmation dialogs. Friend data comes from
 * one GraphQL query and several mutations. FriendshipApiImpl runs each of them inside safeApiCall,
 * turns GraphQL errors into exceptions with dataOrError, and maps the responses into LoginOutcome
 * results, which use cases run on an injected dispatcher. Each screen collects one-off effects or
 * events from its view model to show messages and renders the view model's state flow.
 * Confirmation dialogs return their result through the navigation library's result recipients, and
 * each screen turns a confirmed result into a view model event.
 */
package unnamed

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.navArgument
import coil.compose.rememberAsyncImagePainter
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.AnyAdapter
import com.fennenex.ccid.domain.friends.model.Friend
import com.fennenex.ccid.presentation.screens.myaccount.friends.FriendsViewModel
import com.google.gson.Gson
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/*
 * Friends and My devices, opened from the my-account menu. Friends: the friend requests' query and
 * confirm mutation, the friendship data source, use cases, states, events and effects, and the screen
 * (requests to accept or ignore, the friends, a friend's removal after its dialog). My devices: the
 * devices' state, actions, events, the log-out-all-others use case, and the screen (each session's
 * device card, logging one or all other devices out after their dialogs).
 */

// region shared

typealias GraphQlClient = ApolloClient
typealias ApiResponse<D> = com.apollographql.apollo3.api.ApolloResponse<D>

/** The results under the friends view model's names. */
typealias Success<V> = OkResult<V>
typealias Failure<E> = ErrorResult<E>
/**
 * Lets code written against Success read the payload as data, which is the same property as
 * OkResult's value.
 */
val <V> OkResult<V>.data get() = value

/** The response data, or the first GraphQL error as an [AccountApiException]. */
fun <D : com.apollographql.apollo3.api.Operation.Data> ApiResponse<D>.dataOrError(): D {
    // Only the first GraphQL error is used. Its extensions "code" becomes the message when it is a
    // String, and otherwise the error's message is used. Errors are checked before data, so a
    // response carrying both partial data and errors still throws.
    errors?.firstOrNull()?.let { throw AccountApiException(it.extensions?.get("code") as? String ?: it.message) }
    // A response with neither errors nor data also throws, with a null message.
    return data ?: throw AccountApiException(null)
}

/** Reads and writes a plain class from the fields of the object it is in (for `.obj()`). */
open class ObjectFieldsAdapter<T>(private val type: Class<T>) : Adapter<T> {
    /**
     * The same Gson instance serves both directions, mapping between the generic field map and the
     * target class by field name.
     */
    private val gson = Gson()

    /**
     * Reads name and value pairs until the reader has no more, without opening or closing an
     * object itself. The caller must already be inside the object and must close it afterwards.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T {
        val fields = mutableMapOf<String, Any?>()
        // Each value is read generically by AnyAdapter into maps, lists or primitives. If a name
        // repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) fields[reader.nextName()] = AnyAdapter.fromJson(reader, customScalarAdapters)
        // Round-trips the map through a Gson tree, so type's fields are filled by matching JSON
        // names.
        return gson.fromJson(gson.toJsonTree(fields), type)
    }

    /**
     * Writes value's fields as bare name and value pairs, with no beginObject or endObject. The
     * value is first turned into a Map through a Gson JSON round trip, so numbers arrive as
     * Double, as Gson's untyped maps give them.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) =
        gson.fromJson(gson.toJson(value), Map::class.java).forEach { (name, field) ->
            writer.name(name as String)
            if (field == null) writer.nullValue() else AnyAdapter.toJson(writer, customScalarAdapters, field)
        }
}

// endregion

// region friends

class FriendRequestsQuery : Query<FriendRequestsQuery.Data> {
    /**
     * The id is the operation name itself, the same string that name() returns.
     */
    override fun id(): String = "FriendRequests"
    override fun name(): String = "FriendRequests"
    /**
     * One request fetches both the friend list and the pending requests. The selected field names
     * must match the properties of Data, Friend and FriendRequest for the adapter to fill them.
     */
    override fun document(): String =
        "query FriendRequests { friends { id name userId avatarUrl } friendRequests { friendRequester { id name userId avatarUrl } date isSeen requestId ccidApp } }"
    /**
     * The query takes no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    /**
     * Both lists may be absent. getFriendList replaces a null list with an empty one.
     */
    data class Data(val friends: List<Friend>?, val friendRequests: List<FriendRequest>?) : Operation.OperationData
}

/** Accepts (accept) or ignores the friend request [requestId]. */
data class ConfirmFriendRequestInput(val requestId: String, val accept: Boolean)
/**
 * Both aliases name the same input class, so the API and the use case pass one object straight
 * through.
 */
typealias ConfirmFriendshipRequestInput = ConfirmFriendRequestInput
typealias ConfirmFriendshipRequestParams = ConfirmFriendRequestInput

data class ConfirmFriendRequestMutation(val input: ConfirmFriendRequestInput) : Mutation<ConfirmFriendRequestMutation.Data> {
    override fun id(): String = "ConfirmFriendRequest"
    override fun name(): String = "ConfirmFriendRequest"
    override fun document(): String =
        "mutation ConfirmFriendRequest(\$input: ConfirmFriendRequestInput!) { confirmFriendRequest(input: \$input) { clientMutationId } }"
    /**
     * Serialization pulls input out of this mutation with the lambda and writes it as the $input
     * variable the document declares.
     */
    override fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        InputVariablesAdapter<ConfirmFriendRequestMutation, ConfirmFriendRequestInput>({ it.input }, JsonObjectAdapter(ConfirmFriendRequestInput::class.java))
            .toJson(writer, customScalarAdapters, this)
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    /**
     * Only clientMutationId comes back. FriendshipApiImpl keeps nothing from it but success or
     * failure.
     */
    data class Data(val confirmFriendRequest: ClientMutationIdPayload?) : Operation.OperationData
}

data class DeleteFriendshipInput(val friendId: String)

/**
 * Writes a DeleteFriendshipMutation's input the same way ConfirmFriendRequestMutation writes its
 * own.
 */
object DeleteFriendshipVariablesAdapter :
    InputVariablesAdapter<DeleteFriendshipMutation, DeleteFriendshipInput>({ it.input }, JsonObjectAdapter(DeleteFriendshipInput::class.java))
/**
 * Both data adapters fill their Data classes from the response object's fields through
 * ObjectFieldsAdapter.
 */
object DeleteFriendshipDataAdapter : ObjectFieldsAdapter<DeleteFriendshipMutation.Data>(DeleteFriendshipMutation.Data::class.java)
object MarkFriendRequestsSeenDataAdapter : ObjectFieldsAdapter<MarkFriendRequestsSeenMutation.Data>(MarkFriendRequestsSeenMutation.Data::class.java)

class FriendshipApiImpl @Inject constructor(private val mutations: FriendshipMutations) : FriendshipApi {
    // An exception thrown by dataOrError inside safeApiCall becomes the ErrorResult. On success
    // the payload is dropped and only Unit is returned.
    override suspend fun confirmFriendship(confirmFriendshipRequestInput: ConfirmFriendshipRequestInput): LoginOutcome<Unit, LoginErrorCode> =
        unit(safeApiCall { mutations.confirmFriendRequest(confirmFriendshipRequestInput).dataOrError() })

    // The query data is split into FriendshipsInfo, with a missing list becoming empty. An error
    // is passed on unchanged.
    override suspend fun getFriendList(): LoginOutcome<FriendshipsInfo, LoginErrorCode> =
        when (val result = safeApiCall { mutations.fetchFriendRequests().dataOrError() }) {
            is OkResult -> OkResult(FriendshipsInfo(result.value.friends.orEmpty(), result.value.friendRequests.orEmpty()))
            is ErrorResult -> result
        }

    // The friend id is wrapped into DeleteFriendshipInput for the delete mutation. The outcome is
    // reduced to Unit like the other mutations.
    override suspend fun removeFriend(friendId: String): LoginOutcome<Unit, LoginErrorCode> =
        unit(safeApiCall { mutations.deleteFriendship(DeleteFriendshipInput(friendId)).dataOrError() })

    /** Nothing sends a friend request from this app, so there is none to cancel. */
    override suspend fun cancelFriendRequest(): LoginOutcome<Unit, LoginErrorCode> = ErrorResult(LoginErrorCode.NOT_FOUND)

    // This method is not part of FriendshipApi, which is why MarkFriendRequestsSeenUseCase depends
    // on this concrete class.
    suspend fun markFriendRequestsSeen(): LoginOutcome<Unit, LoginErrorCode> = unit(safeApiCall { mutations.markFriendRequestsSeen().dataOrError() })

    // Keeps an ErrorResult as it is and replaces any success value with Unit.
    private fun unit(result: LoginOutcome<*, LoginErrorCode>): LoginOutcome<Unit, LoginErrorCode> =
        if (result is ErrorResult) result else OkResult(Unit)
}

/**
 * The dispatcher goes to the UseCase base, and execute only forwards the params to the API.
 */
class ConfirmFriendshipRequestUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val api: FriendshipApi) :
    UseCase<ConfirmFriendshipRequestParams, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: ConfirmFriendshipRequestParams) = api.confirmFriendship(params)
}

/**
 * Injects FriendshipApiImpl rather than FriendshipApi, because markFriendRequestsSeen exists only
 * on the implementation.
 */
class MarkFriendRequestsSeenUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val api: FriendshipApiImpl) :
    UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit) = api.markFriendRequestsSeen()
}

class DeleteFriendshipUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val api: FriendshipApi) :
    UseCase<String, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    /**
     * The params string is the friend's id.
     */
    override suspend fun execute(params: String) = api.removeFriend(params)
}

/**
 * ButtonState is the same enum under another name.
 */
enum class RequestStatus { NEUTRAL, LOADING, SUCCESS }
typealias ButtonState = RequestStatus

data class FriendsUiState(
    val isLoading: Boolean = false,
    val friendshipsInfo: FriendshipsInfo? = null,
    val friendshipsInfoError: LoginErrorCode? = null,
    val shownList: List<FriendRequest> = emptyList(),
    val friendsShown: Int = 0,
    val receivedRequestsStatus: List<RequestStatus> = emptyList(),
    val sentRequestsStatus: List<RequestStatus> = emptyList(),
)

sealed class FriendsUiEvent {
    /**
     * The index is the position that FriendsRequestsCard's callback reports for the request.
     */
    data class ConfirmFriendshipRequest(val friendRequest: FriendRequest, val isAccepted: Boolean, val index: Int) : FriendsUiEvent()
    object ShowMoreRequests : FriendsUiEvent()
    data class DeleteFriendship(val id: String) : FriendsUiEvent()
}

sealed class FriendsUiEffect {
    data class ShowConfirmRequestError(val message: UiText) : FriendsUiEffect()
    /**
     * FriendsScreen takes no action on this effect.
     */
    object FriendshipDeleted : FriendsUiEffect()
    data class ShowDeleteFriendshipError(val message: UiText) : FriendsUiEffect()
}

/** A friend request: the requester's picture and [contentDescription] (who asks), when, unseen marked in [accent], and its buttons. */
@Composable
fun FriendRequestContent(
    avatarUrl: String,
    contentDescription: String,
    isSeen: Boolean,
    date: String,
    @Suppress("UNUSED_PARAMETER") requestId: String,
    accent: Color,
    buttons: @Composable () -> Unit,
) = Column {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // An empty avatar URL falls back to the ic_user drawable, which the Coil painter loads by
        // resource id.
        Image(rememberAsyncImagePainter(avatarUrl.ifEmpty { R.drawable.ic_user }), contentDescription, Modifier.size(40.dp).clip(CircleShape))
        Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            Text(contentDescription, style = AppTypography.body())
            // The date goes through LastActiveFormatter, so a text it cannot parse is shown
            // exactly as received.
            Text(LastActiveFormatter.format(date), style = AppTypography.caption().copy(color = ThemeColors.textSecondary))
        }
        // The small accent dot is drawn only while the request is unseen.
        if (!isSeen) Box(Modifier.size(8.dp).clip(CircleShape).background(accent))
    }
    // The caller's buttons sit below the row, inside the same column.
    buttons()
}

val CardBorderColor = ThemeColors.cardBorder
val StringIds.friendRequestsTitle get() = R.string.friend_requests_title
val StringIds.friendRequestDescription get() = R.string.friend_request_description
val StringIds.showMore get() = R.string.show_more
val StringIds.friendsListTitle get() = R.string.friends_list_title
val StringIds.removeFriend get() = R.string.remove_friend

object AppThemeColors {
    object Positive {
        val positive50 = ThemeColors.positiveBorder
    }
}

/** The dialogs' text styles, as `Theme.current.text`. */
class ThemeTexts(val subtitle: TextStyle)
class AppTheme(val text: ThemeTexts)
/**
 * Because this is a static composition local, a composable reading Theme without a provider gets
 * the default subtitle style of 18 sp.
 */
val Theme = staticCompositionLocalOf { AppTheme(ThemeTexts(subtitle = TextStyle(fontSize = 18.sp))) }

/**
 * Shows the pending friend requests and the friend list. Removing a friend goes through
 * DeleteFriendshipDialogDestination, whose confirmed Friend comes back through resultRecipient and
 * becomes a DeleteFriendship event.
 */
@Composable
fun FriendsScreen(
    navigator: DestinationsNavigator,
    resultRecipient: ResultRecipient<DeleteFriendshipDialogDestination, Friend>,
    viewModel: FriendsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Keyed on Unit, so effects are collected once while the screen stays in composition, and the
    // collection is cancelled when it leaves.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is FriendsUiEffect.ShowConfirmRequestError -> IntentLauncher.showMessageText(context, effect.message.asString(context))
                is FriendsUiEffect.ShowDeleteFriendshipError -> IntentLauncher.showMessageText(context, effect.message.asString(context))
                // No message is needed here, so the effect is ignored.
                FriendsUiEffect.FriendshipDeleted -> Unit
            }
        }
    }
    // Only a returned value counts as a confirmation. A cancelled dialog sends nothing, and only
    // the friend's id is passed on.
    resultRecipient.onNavResult { if (it is NavResult.Value) viewModel.onEvent(FriendsUiEvent.DeleteFriendship(it.value.id)) }
    val state by viewModel.uiState.collectAsState()
    AccountListScaffold(stringResource(StringRes2.friends), navigator, state.isLoading, state.friendshipsInfoError) {
        // Nothing is drawn until the friend data exists, even when there is no loading flag and no
        // error.
        val info = state.friendshipsInfo ?: return@AccountListScaffold
        // The requests card appears only while shownList has entries. It is given the total number
        // of requests beside the shown ones, plus the brand colour and the per-request status
        // lists.
        if (state.shownList.isNotEmpty()) FriendsRequestsCard(
            state.shownList, info.friendRequests.size,
            { request, accepted, index -> viewModel.onEvent(FriendsUiEvent.ConfirmFriendshipRequest(request, accepted, index)) },
            Color(viewModel.appInfo.colors.brand), { viewModel.onEvent(FriendsUiEvent.ShowMoreRequests) },
            state.sentRequestsStatus, state.receivedRequestsStatus,
        )
        SectionTitle(stringResource(StringIds.friendsListTitle), Modifier.padding(16.dp), sectionTitleStyle())
        info.friends.forEach { friend ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                // The avatar has no content description because the friend's name is shown right
                // beside it.
                Image(rememberAsyncImagePainter(friend.avatarUrl.ifEmpty { R.drawable.ic_user }), null, Modifier.size(40.dp).clip(CircleShape))
                Text(friend.name, Modifier.weight(1f).padding(horizontal = 16.dp), style = AppTypography.title())
                // Opens the confirmation dialog with the whole Friend as its route argument. The
                // answer returns at the onNavResult handler above.
                TextButton(onClick = { navigator.navigate(DeleteFriendshipDialogDestination(friend)) }) { Text(stringResource(StringIds.removeFriend)) }
            }
        }
    }
}

/** An account list screen: its top bar, then nothing while loading, the error, or [content] scrolling. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AccountListScaffold(title: String, navigator: DestinationsNavigator, isLoading: Boolean, error: LoginErrorCode?, content: @Composable () -> Unit) {
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // The back arrow pops this screen off the back stack.
    Scaffold(topBar = { TopBarWithBack(title, scrollBehavior) { navigator.popBackStack() } }) { padding ->
        Column(Modifier.padding(padding).padding(vertical = 16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Loading is tested first, so a set error stays hidden while loading. An offline error
            // gets its own message, and any other error gets the generic one.
            when {
                isLoading -> Unit
                error == LoginErrorCode.OFFLINE_ERROR -> OfflineErrorMessage(Modifier.padding(16.dp))
                error != null -> ErrorMessage(Modifier.padding(16.dp))
                else -> content()
            }
        }
    }
}

// endregion

// region devices

data class MyDevicesState(val isLoading: Boolean = false, val error: LoginErrorCode? = null, val sessions: List<Session2> = emptyList())

sealed class MyDevicesAction {
    /**
     * The index is the session's position in the list, as sent back by DeleteSessionDialog.
     */
    data class DeleteSession(val index: Int) : MyDevicesAction()
    object DeleteAllSessions : MyDevicesAction()
}

sealed class MyDevicesEvent {
    data class DeleteSessionError(val message: UiText) : MyDevicesEvent()
    data class SessionDeleted(val id: String) : MyDevicesEvent()
    data class ShowError(val message: UiText) : MyDevicesEvent()
    object AllSessionsDeleted : MyDevicesEvent()
}

/** What kind of device a session is on. */
enum class DeviceType { MOBILE, DESKTOP, UNKNOWN }
/**
 * The same enum under the name the navigation code uses.
 */
typealias SessionType = DeviceType

val ContentSpacing.mobileIcon get() = R.drawable.ic_device_mobile
val ContentSpacing.desktopIcon get() = R.drawable.ic_device_desktop
val ContentSpacing.unknownDeviceIcon get() = R.drawable.ic_device_unknown
val ContentSpacing.currentDeviceIcon get() = R.drawable.ic_device_current

val ThemeColors.outline get() = neutralBorder
val ThemeColors.heading get() = textPrimary
val ThemeColors.link get() = secondary
/**
 * Each call builds a new style: bold 16 sp for titles and 12 sp for captions.
 */
fun AppTypography.title() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
fun AppTypography.caption() = TextStyle(fontSize = 12.sp)
fun bodyTextStyle() = BodyTextStyle
val MessageTextColor = ThemeColors.textSecondary

val StringIds.activeNow get() = R.string.active_now
val StringIds.lastActiveFormat get() = R.string.last_active
val StringIds.locationFormat get() = R.string.device_location
val StringIds.logOut get() = R.string.logOut
val StringIds.logOutOtherDevices get() = R.string.log_out_other_devices
val StringIds.deleteSessionTitle get() = R.string.delete_session_title
val StringRes2.deleteAllSessionsTitle get() = R.string.delete_all_sessions_title
val StringRes2.deleteAllSessionsMessage get() = R.string.delete_all_sessions_message
val StringRes2.confirm get() = R.string.confirm

/** Texts of the screen's resources, read while composing. */
object StringResources {
    @Composable
    fun get(id: Int) = stringResource(id)

    @Composable
    fun format(id: Int, vararg args: Any?) = LocalContext.current.getString(id, *args)
}

/** A time the server sends (ISO-8601, UTC) as the user's date and time; a text it cannot read stays as it is. */
object LastActiveFormatter {
    /**
     * A new SimpleDateFormat is built on each call rather than shared, since the class keeps
     * mutable parse state.
     */
    fun format(time: String): String {
        // Expects a date, a literal T and a time to the second, read as UTC. Parsing stops after
        // the seconds, so trailing text such as fractional seconds or a zone letter does not stop
        // the parse.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The result is written with a medium date and a short time in the device's default locale
        // and zone. If parsing throws, runCatching returns the original text.
        return runCatching { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(iso.parse(time)!!) }.getOrDefault(time)
    }
}

/**
 * Maps each device type to its icon for the session dialog.
 */
private val DeviceType.icon get() = when (this) {
    DeviceType.MOBILE -> ContentSpacing.mobileIcon
    DeviceType.DESKTOP -> ContentSpacing.desktopIcon
    DeviceType.UNKNOWN -> ContentSpacing.unknownDeviceIcon
}

/** The route arguments' types of the devices' dialog (the library's). */
val IntNavType = DestinationsIntNavType
val StringNavType = DestinationsStringNavType
/**
 * Lets a SessionType travel as a route argument through the library's enum nav type.
 */
private val sessionNavType = DestinationsEnumNavType(SessionType::class.java)
val NavTypes.sessionType get() = sessionNavType
/**
 * Both helpers forward to the library's serializeValue, the second with the argument name.
 */
fun <T> DestinationsNavType<T>.serialize(value: T) = serializeValue(value)
fun DestinationsStringNavType.serialize(argName: String, value: String) = serializeValue(argName, value)
typealias NavRoute = Direction
/**
 * Turns a ready route string into a navigation Direction.
 */
fun String.navRoute(): NavRoute = Direction(this)
val <T> DestinationScope<T>.args get() = navArgs

/**
 * Lists the account's sessions and offers to log out one or all other devices. Each answer comes
 * back from its dialog through deleteResult or deleteAllResult and is turned into a view model
 * action.
 */
@Composable
fun MyDevicesScreen(
    navigator: DestinationsNavigator,
    deleteResult: ResultRecipient<DeleteSessionDialogDestination, Int>,
    deleteAllResult: ResultRecipient<DeleteAllSessionsDialogDestination, Boolean?>,
    viewModel: MyDevicesViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        // Only the error events show a message. The success events need nothing here.
        viewModel.eventFlow.collect { event ->
            when (event) {
                is MyDevicesEvent.DeleteSessionError -> IntentLauncher.showMessageText(context, event.message.asString(context))
                is MyDevicesEvent.ShowError -> IntentLauncher.showMessageText(context, event.message.asString(context))
                is MyDevicesEvent.SessionDeleted, MyDevicesEvent.AllSessionsDeleted -> Unit
            }
        }
    }
    // The returned value is the index the dialog was opened with, and it becomes DeleteSession.
    deleteResult.onNavResult { if (it is NavResult.Value) viewModel.onEvent(MyDevicesAction.DeleteSession(it.value)) }
    // The all-sessions dialog returns a nullable Boolean. Only an explicit true starts the
    // deletion, while null, false or a cancel do nothing.
    deleteAllResult.onNavResult { if (it is NavResult.Value && it.value == true) viewModel.onEvent(MyDevicesAction.DeleteAllSessions) }
    val state by viewModel.uiState.collectAsState()
    // The empty loading view appears only before any sessions are known. A reload keeps the list
    // on screen while the button below shows its loading state.
    AccountListScaffold(stringResource(StringRes2.myDevices), navigator, state.isLoading && state.sessions.isEmpty(), state.error) {
        state.sessions.forEachIndexed { index, session ->
            Row(Modifier.padding(horizontal = 16.dp)) {
                DeviceCard(session.type, session.deviceName, session.isCurrent, session.lastActive, session.location, session.ipAddress) {
                    // The dialog receives the row's index, name and type so it can show them and
                    // send the index back.
                    navigator.navigate(DeleteSessionDialogDestination.createRoute(index, session.deviceName, session.type))
                }
            }
        }
        // The log-out-others button appears only when at least one session is not the current one,
        // and it shows loading while isLoading is true.
        if (state.sessions.any { !it.isCurrent }) DefaultButton(
            ButtonVariant.QUATERNARY, stringResource(StringIds.logOutOtherDevices), Modifier.fillMaxWidth().padding(16.dp), isLoading = state.isLoading,
        ) { navigator.navigate(DeleteAllSessionsDialogDestination) }
    }
}

/** Asks before logging the device [deviceName] out; Log out hands [position] back to My devices. */
@Composable
fun DeleteSessionDialog(navigator: DestinationsNavigator, resultRecipient: ResultBackNavigator<Int>, position: Int, deviceName: String, sessionType: SessionType) =
    Column(Modifier.clip(RoundedCornerShape(16.dp)).background(Color.White).padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The icon comes from the session type through the icon mapping.
        Image(painterResource(sessionType.icon), null, Modifier.padding(bottom = 8.dp))
        TitleText(stringResource(StringIds.deleteSessionTitle, deviceName), titleTextStyle().copy(textAlign = TextAlign.Center), Modifier.padding(bottom = 16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Cancel pops the dialog without a result, so My devices does nothing.
            DefaultButton(ButtonVariant.QUATERNARY, stringResource(StringRes2.cancel), Modifier.height(48.dp).weight(1f)) { navigator.popBackStack() }
            // Log out closes the dialog and returns position as the result.
            DefaultButton(ButtonVariant.PRIMARY, stringResource(StringIds.logOut), Modifier.height(48.dp).weight(1f)) { resultRecipient.navigateBack(position) }
        }
    }

/** Logs every other device out: deletes each session of the account but the current one. */
class DeleteAllSessionsUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: SessionRepository) :
    UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    /**
     * First lists the sessions, then deletes every non-current one in turn. map runs every delete
     * even after one fails, and the first failure is returned. For example, with three other
     * sessions where the second delete fails, all three are tried and the second's error comes
     * back. No other sessions gives OkResult(Unit), and a failed listing is returned as it is.
     */
    override suspend fun execute(params: Unit): LoginOutcome<Unit, LoginErrorCode> = when (val sessions = repository.listSessions()) {
        is OkResult -> sessions.value.filterNot { it.isCurrent }.map { repository.deleteSession(DeleteSessionParams(it.id)) }
            .firstOrNull { it is ErrorResult } ?: OkResult(Unit)
        is ErrorResult -> sessions
    }
}

// endregion

// region destinations

object FriendsDestination : AccountGraphDestination("friends_screen") {
    @Composable
    override fun DestinationScope<Unit>.Content() = FriendsScreen(navigator, resultRecipient())
}

/** Asks before removing a friend, who comes back as the result when confirmed. */
object DeleteFriendshipDialogDestination : DestinationSpec<Friend> {
    /**
     * Turns the Parcelable Friend into a route-safe string and back.
     */
    private val serializer = DefaultParcelableNavTypeSerializer(Friend::class.java)
    override val baseRoute = "delete_friendship_dialog"
    /**
     * The friend travels as a single string path segment named friend.
     */
    override val route = "$baseRoute/{friend}"
    override val arguments = listOf(navArgument("friend") { type = NavType.StringType })
    /**
     * Shown as a dialog over the friends screen rather than as a full screen.
     */
    override val style: DestinationStyle = DestinationStyle.Dialog.Default

    /**
     * Builds the route by appending the serialized friend to the base route.
     */
    override fun invoke(navArgs: Friend) = Direction("$baseRoute/${serializer.toRouteString(navArgs)}")
    /**
     * Both overloads read the friend segment and deserialize it. The bundle or saved state must
     * hold it, or the non-null assertion throws.
     */
    override fun argsFrom(bundle: Bundle?) = serializer.fromRouteString(bundle?.getString("friend")!!) as Friend
    override fun argsFrom(savedStateHandle: SavedStateHandle) = serializer.fromRouteString(savedStateHandle["friend"]!!) as Friend

    @Composable
    override fun DestinationScope<Friend>.Content() = DeleteFriendshipConfirmationDialog(navigator, resultBackNavigator(), navArgs)
}

object MyDevicesDestination : AccountGraphDestination("my_devices_screen") {
    @Composable
    override fun DestinationScope<Unit>.Content() = MyDevicesScreen(navigator, resultRecipient(), resultRecipient())
}

object DeleteAllSessionsDialogDestination : AccountGraphDestination("delete_all_sessions_dialog") {
    /**
     * Shown as a dialog over My devices.
     */
    override val style: DestinationStyle = DestinationStyle.Dialog.Default

    @Composable
    override fun DestinationScope<Unit>.Content() = DeleteAllSessionsDialog(navigator, resultBackNavigator())
}

// endregion
