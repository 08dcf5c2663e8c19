/*
 * Fetches and saves the host app's per-category notification preferences over GraphQL and adapts
 * them to a bottom-sheet settings screen. The repository runs the hand-built query and mutation
 * through safeApiCall and maps the result either to a NotificationPreferencesList or to a
 * LoginErrorCode; the two use cases wrap these calls and take the injected dispatcher. The screen
 * sends Web, Email or Save actions. BottomSheetDestination supplies the route name, the sheet
 * style and argument parsing, and the remaining declarations point the screen's names at shared
 * colors, styles, strings and views.
 */
package unnamed

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.apollographql.apollo3.ApolloClient
import com.fennenex.afinadorlite.R
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DestinationStyleBottomSheet
import com.ramcosta.composedestinations.spec.Direction
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/*
 * The per-app notification settings' missing parts: the preferences query and update mutation, the
 * repository and use cases, the view model's actions and effects under the names the screen uses,
 * the bottom-sheet destination's base and argument types, and the small views the screen calls.
 */

// region data

data class NotificationPreferencesList(val list: List<NotificationPreferencesItem>)

/**
 * The app variable is written as the enum constant's name, so the server's App enum must use the
 * same spelling as AppVariant.
 */
data class NotificationPreferencesQuery(val app: AppVariant) : Query<NotificationPreferencesQuery.Data> {
    override fun id(): String = "NotificationPreferences"
    override fun name(): String = "NotificationPreferences"
    override fun document(): String =
        "query NotificationPreferences(\$app: App!) { notificationPreferences(app: \$app) { categoryId title notifyEmail notifyWeb } }"
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("app").value(app.name)
    }
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Preference(val categoryId: Int, val title: String, val notifyEmail: Boolean, val notifyWeb: Boolean)
    /**
     * notificationPreferences may be null; getPreferences reads null the same as an empty list.
     */
    data class Data(val notificationPreferences: List<Preference>?) : Operation.OperationData
}

data class NotificationPreferenceInput(val categoryId: Int, val notifyEmail: Boolean, val notifyWeb: Boolean)
/**
 * One app covers every row; each row keeps its category id and both flags and drops the title.
 */
data class UpdateNotificationPreferencesInput(val app: AppVariant, val preferences: List<NotificationPreferenceInput>)

/**
 * Variables are serialized by wrapping the single input object. The reply is read only for
 * clientMutationId, which updatePreferences then discards.
 */
data class UpdateNotificationPreferencesMutation(val input: UpdateNotificationPreferencesInput) : Mutation<UpdateNotificationPreferencesMutation.Data> {
    override fun id(): String = "UpdateNotificationPreferences"
    override fun name(): String = "UpdateNotificationPreferences"
    override fun document(): String =
        "mutation UpdateNotificationPreferences(\$input: UpdateNotificationPreferencesInput!) { updateNotificationPreferences(input: \$input) { clientMutationId } }"
    override fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        InputVariablesAdapter<UpdateNotificationPreferencesMutation, UpdateNotificationPreferencesInput>({ it.input }, JsonObjectAdapter(UpdateNotificationPreferencesInput::class.java))
            .toJson(writer, customScalarAdapters, this)
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Data(val updateNotificationPreferences: ClientMutationIdPayload?) : Operation.OperationData
}

class NotificationPreferencesRepository @Inject constructor(private val client: ApolloClient) {
    /**
     * On success, each returned row is stamped with the requested app as its category, so rows can
     * be saved later without passing the app again. For example, app X with two preferences gives
     * two items, both with category X. An ErrorResult is passed on as it is.
     */
    suspend fun getPreferences(app: AppVariant): LoginOutcome<NotificationPreferencesList, LoginErrorCode> =
        when (val result = safeApiCall { client.query(NotificationPreferencesQuery(app)).data() }) {
            is OkResult -> OkResult(NotificationPreferencesList(result.value.notificationPreferences.orEmpty()
                .map { NotificationPreferencesItem(it.categoryId, app, it.title, it.notifyEmail, it.notifyWeb) }))
            is ErrorResult -> result
        }

    suspend fun updatePreferences(preferences: NotificationPreferencesList): LoginOutcome<UnitValue, LoginErrorCode> {
        // An empty list returns success without any request. Otherwise every row is sent under the
        // first row's app.
        val app = preferences.list.firstOrNull()?.notificationsCategory ?: return OkResult(UnitValue)
        val input = UpdateNotificationPreferencesInput(app, preferences.list.map { NotificationPreferenceInput(it.categoryId, it.notifyEmail, it.notifyWeb) })
        // Any successful reply maps to UnitValue; only a failed call reaches the caller.
        return when (val result = safeApiCall { client.mutation(UpdateNotificationPreferencesMutation(input)).data() }) {
            is OkResult -> OkResult(UnitValue)
            is ErrorResult -> result
        }
    }
}

class GetNotificationPreferencesUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: NotificationPreferencesRepository) :
    UseCase<AppVariant, LoginOutcome<NotificationPreferencesList, LoginErrorCode>>(dispatcher) {
    /**
     * Delegates to the repository with the app as the only input.
     */
    override suspend fun execute(params: AppVariant) = repository.getPreferences(params)
}

class UpdateNotificationPreferencesUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: NotificationPreferencesRepository) :
    UseCase<NotificationPreferencesList, LoginOutcome<UnitValue, LoginErrorCode>>(dispatcher) {
    /**
     * Sends the whole list in one mutation.
     */
    override suspend fun execute(params: NotificationPreferencesList) = repository.updatePreferences(params)
}

/**
 * Gives the error of an ErrorResult, or null for an OkResult. The cast to E is unchecked.
 */
fun <E> LoginOutcome<*, E>.errorOrNull(): E? = (this as? ErrorResult<E>)?.error

/**
 * The id is the enum ordinal of ccidApp, so reordering AppVariant's constants changes the id sent
 * for every app.
 */
data class AppDetails(val id: Long)

/** The host app as the account server numbers its apps. */
val AppInfo.details get() = AppDetails(appConfig.ccidApp.ordinal.toLong())

// endregion

// region actions and effects

/** What the screen sends: a row's web or e-mail switch by its position, or save. */
sealed class NotificationsConfigurationProductAction {
    /**
     * position is the row's index in the screen's list, not its category id.
     */
    data class Web(val enabled: Boolean, val position: Int) : NotificationsConfigurationProductAction()
    data class Email(val enabled: Boolean, val position: Int) : NotificationsConfigurationProductAction()
    object Save : NotificationsConfigurationProductAction()

    companion object {
        /**
         * Returns the same Save object, so a when branch on Save also matches Confirm.
         */
        val Confirm get() = Save
        fun WebChanged(enabled: Boolean, position: Int) = Web(enabled, position)
        fun EmailChanged(enabled: Boolean, position: Int) = Email(enabled, position)
    }
}
typealias ScreenAction = NotificationsConfigurationProductAction

/** Saved: the sheet closes with its message; a failed save is not shown by the screen's collector. */
typealias NotificationsConfigurationProductEffect = ScreenEvent


// endregion

// region destination

typealias NotificationsConfigurationProductArgs = NotificationsConfigurationProductNavArgs
typealias DestinationScope<T> = com.ramcosta.composedestinations.scope.DestinationScope<T>

/**
 * Reads the navigator that the destination scope already holds.
 */
fun <T> DestinationScope<T>.navigator() = destinationsNavigator

val ConfigurationAccountScreenDestination get() = NotificationsConfigurationProductScreenDestination

/** A destination shown in the bottom sheet; its arguments are read from the route's bundle. */
interface BottomSheetDestination<T> : DestinationSpec<T> {
    val name: String
    fun fromBundle(bundle: Bundle?): T

    /**
     * The route is the bare name, with no argument placeholders, so arguments must be appended by
     * whoever builds the route.
     */
    override val baseRoute get() = name
    override val style: DestinationStyle get() = DestinationStyleBottomSheet
    override fun argsFrom(bundle: Bundle?) = fromBundle(bundle)
    /**
     * Copies every saved key into a Bundle, so that one fromBundle parses both sources. bundleOf
     * throws on a value type it can't store.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle) =
        fromBundle(bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))
    /**
     * Always throws, so a Direction for these destinations has to be built from a route string
     * instead.
     */
    override fun invoke(navArgs: T): Direction = throw UnsupportedOperationException("built by createRoute")
}

object Routes {
    /**
     * Wraps the string without checking it, so the caller must supply the full route with its
     * arguments.
     */
    fun create(route: String) = Direction(route)
}

/** Reads a route argument back through its NavType. */
operator fun <T> NavType<T>.get(bundle: Bundle?, key: String): T? = bundle?.takeIf { it.containsKey(key) }?.let { get(it, key) }
/**
 * Unlike the Bundle form, this ignores the NavType and returns the stored value as it is, or null
 * when the key is absent.
 */
operator fun <T> NavType<T>.get(savedStateHandle: SavedStateHandle, key: String): T? = savedStateHandle.get<T>(key)

object NavTypes {
    val BoolNavType = NavType.BoolType
}

/**
 * Parses and writes AppVariant by constant name.
 */
val appVariantNavType = NavType.EnumType(AppVariant::class.java)

// endregion

// region views

@Composable
fun NotificationProductItem(
    title: String,
    notifyWeb: Boolean,
    notifyEmail: Boolean,
    webNotification: Boolean,
    emailNotification: Boolean,
    appInfoId: Long,
    onWebChange: (Boolean) -> Unit,
    onEmailChange: (Boolean) -> Unit,
) = Column(Modifier.fillMaxWidth().padding(16.dp)) {
    // The title comes from the server's preference row.
    Text(title, style = titleTextStyle())
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        // checked shows the stored choice, while enabled comes from the separate flag, so a row
        // can show a checked box that cannot be changed.
        DefaultCheckbox(text = stringResource(StringRes2.webHeader), checked = notifyWeb, textColor = ThemeColors.text, onCheckedChange = onWebChange, enabled = webNotification)
        DefaultCheckbox(text = stringResource(StringRes2.emailHeader), checked = notifyEmail, textColor = ThemeColors.text, onCheckedChange = onEmailChange, enabled = emailNotification)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenTopBar(title: String, scrollBehavior: TopAppBarScrollBehavior, onBackClick: () -> Unit) = BackTopBar(title, scrollBehavior, onBackClick)

@Composable
fun ErrorView(modifier: Modifier) = GenericErrorView(modifier)

@Composable
fun StyledButton(type: ButtonVariant, text: String, modifier: Modifier, onClick: () -> Unit) = DefaultButton(type, text, modifier, onClick = onClick)

/**
 * Maps the screen's color names onto shared theme colors.
 */
object ColorProvider {
    fun divider() = ThemeColors.neutralBorder
    fun headerText() = ThemeColors.textSecondary
}

/**
 * Fixed size and weight, with no color, so the caller supplies the color, for example from
 * ColorProvider.headerText.
 */
fun headerTextStyle() = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold)

val StringRes2.screenTitle get() = R.string.notificationsConfigurationTitle
val StringRes2.cancel get() = R.string.cancel
val StringRes2.save get() = R.string.notification_preferences_save
val StringRes2.webHeader get() = R.string.webHeader
val StringRes2.emailHeader get() = R.string.emailHeader

// endregion
