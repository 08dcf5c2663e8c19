/*
 * Reads and changes the user's global web and e-mail notification setting over GraphQL, and gives
 * the settings screen its state, actions, events, texts and views. The repository inverts the
 * server's disable flags, so true means enabled everywhere above the wire and means disabled only
 * inside the operation types. Updates send only the channels that change, and the input adapter
 * omits null flags. The hand-written adapters read the replies field by field, skipping unknown
 * names and keeping the last value seen for a repeated one.
 */
package unnamed

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.apollographql.apollo3.ApolloClient
import com.fennenex.afinadorlite.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/*
 * The notification settings' missing parts: the global preference's domain types, repository and
 * use cases, the view model's state, actions and effects under the names the screen uses, the
 * update mutation's input and adapters, and the small views and texts the screen calls.
 */

// region domain

/** The user's global notification setting: true where notifications are on. */
data class GlobalNotifications(val webNotifications: Boolean, val emailNotifications: Boolean)

/** A change of the global setting: null leaves that channel as it is. */
data class GlobalNotificationsUpdate(val web: Boolean? = null, val email: Boolean? = null)

class GlobalNotificationsRepository @Inject constructor(private val client: ApolloClient) {
    /**
     * A successful reply without a viewer or preference becomes UNKNOWN_ERROR. Otherwise each flag
     * is inverted: disableWebNotifications false gives webNotifications true.
     */
    suspend fun getGlobalNotifications(): LoginOutcome<GlobalNotifications, LoginErrorCode> =
        when (val result = safeApiCall { client.query(GlobalNotificationQuery()).data() }) {
            is OkResult -> result.value.viewer?.globalNotificationPreference
                ?.let { OkResult(GlobalNotifications(!it.disableWebNotifications, !it.disableEmailNotifications)) }
                ?: ErrorResult(LoginErrorCode.UNKNOWN_ERROR)
            is ErrorResult -> result
        }

    suspend fun updateGlobalNotifications(update: GlobalNotificationsUpdate): LoginOutcome<UnitValue, LoginErrorCode> =
        when (val result = safeApiCall {
            // The input's constructor order is email first, then web. Each flag is inverted, and
            // null stays null and is omitted. For example, GlobalNotificationsUpdate(web = true)
            // sends only disableWebNotifications = false.
            client.mutation(UpdateGlobalNotificationsMutation(UpdateGlobalNotificationPreferencesInput(update.email?.not(), update.web?.not()))).data()
        }) {
            is OkResult -> OkResult(UnitValue)
            is ErrorResult -> result
        }
}

class GetGlobalNotificationsUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: GlobalNotificationsRepository) :
    UseCase<Unit, LoginOutcome<GlobalNotifications, LoginErrorCode>>(dispatcher) {
    /**
     * Takes no input and delegates to the repository.
     */
    override suspend fun execute(params: Unit) = repository.getGlobalNotifications()
}

class UpdateGlobalNotificationsUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: GlobalNotificationsRepository) :
    UseCase<GlobalNotificationsUpdate, LoginOutcome<UnitValue, LoginErrorCode>>(dispatcher) {
    /**
     * Passes the partial update through unchanged.
     */
    override suspend fun execute(params: GlobalNotificationsUpdate) = repository.updateGlobalNotifications(params)
}

/** The apps whose notifications the user sets one by one: the host app. */
class GetAppsListUseCase @Inject constructor(dispatcher: CoroutineDispatcher) : UseCase<AppConfig, List<AppVariant>>(dispatcher) {
    /**
     * Always a one-item list holding the configured app.
     */
    override suspend fun execute(params: AppConfig) = listOf(params.ccidApp)
}

/**
 * The config object itself is returned under the screen's name for it.
 */
fun AppInfo.credentials() = appConfig

val AppInfo.colors get() = branding
val LoginBranding.brand get() = buttonColor

/**
 * Falls back to UNKNOWN_ERROR for anything that isn't an ErrorResult, including success, so call
 * it only on failures.
 */
fun LoginOutcome<*, LoginErrorCode>.toErrorMessage() = (this as? ErrorResult)?.error ?: LoginErrorCode.UNKNOWN_ERROR

// endregion

// region state, actions and effects

typealias GlobalNotificationsViewModel = NotificationsConfigurationViewModel

/**
 * Exposes the view model's one-time events under the screen's name for them.
 */
val NotificationsConfigurationViewModel.eventFlow get() = events

/**
 * Both channels default to off and loading to false until the first load fills them in.
 */
data class GlobalNotificationsState(
    val webNotifications: Boolean = false,
    val emailNotifications: Boolean = false,
    val apps: List<AppVariant> = emptyList(),
    val isLoading: Boolean = false,
    val error: LoginErrorCode? = null,
) {
    /**
     * Read-only aliases, so that copy() still works on the primary fields.
     */
    val isWebEnabled get() = webNotifications
    val isEmailEnabled get() = emailNotifications
    val appsList get() = apps
}

sealed class GlobalNotificationsAction {
    data class WebNotificationChanged(val enabled: Boolean) : GlobalNotificationsAction()
    data class EmailNotificationChanged(val enabled: Boolean) : GlobalNotificationsAction()

    companion object {
        /**
         * Companion shorthands build the same data objects, so they compare equal to actions made
         * directly.
         */
        fun WebChanged(enabled: Boolean) = WebNotificationChanged(enabled)
        fun EmailChanged(enabled: Boolean) = EmailNotificationChanged(enabled)
    }
}

/** What the view model tells the screen once: an update went through, or the message of one that failed. */
abstract class GlobalNotificationsEvent {
    /**
     * Updated and ShowGenericError are singletons; ShowError carries an optional message, which
     * may be null.
     */
    object Updated : GlobalNotificationsEvent()
    object ShowGenericError : GlobalNotificationsEvent()
    /**
     * problemDescription is nullable, so the screen has to handle an error event without text.
     */
    data class ShowError(val problemDescription: UiText?) : GlobalNotificationsEvent()
}

// endregion

// region operations

data class UpdateGlobalNotificationPreferencesInput(val disableEmailNotifications: Boolean?, val disableWebNotifications: Boolean?)

/** Writes the flags that are set; the server keeps the others. */
object GlobalNotificationsInputAdapter : Adapter<UpdateGlobalNotificationPreferencesInput> {
    /**
     * Always throws: this type is only ever written.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateGlobalNotificationPreferencesInput =
        throw IllegalStateException("Input type used in output position")

    /**
     * Writes only name-value pairs, without opening or closing an object, which the wrapping
     * adapter does.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateGlobalNotificationPreferencesInput) {
        value.disableEmailNotifications?.let { writer.name("disableEmailNotifications").value(it) }
        value.disableWebNotifications?.let { writer.name("disableWebNotifications").value(it) }
    }
}

object UpdateGlobalNotificationsDataAdapter : Adapter<UpdateGlobalNotificationsMutation.Data> {
    /**
     * Expects the reader to be inside the data object already. An absent field leaves the payload
     * null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateGlobalNotificationsMutation.Data {
        var payload: UpdateGlobalNotificationsMutation.UpdateGlobalNotificationPreferences? = null
        while (reader.hasNext()) {
            // obj() handles the payload's braces and nullable() accepts a JSON null.
            if (reader.nextName() == "updateGlobalNotificationPreferences") payload = GlobalNotificationPayloadAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
            else reader.skipValue()
        }
        return UpdateGlobalNotificationsMutation.Data(payload)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateGlobalNotificationsMutation.Data) {
        // Always writes the field, as null when there is no payload.
        writer.name("updateGlobalNotificationPreferences")
        GlobalNotificationPayloadAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.updateGlobalNotificationPreferences)
    }
}

object GlobalNotificationPayloadAdapter : Adapter<UpdateGlobalNotificationsMutation.UpdateGlobalNotificationPreferences> {
    /**
     * Reads only clientMutationId; any other field is skipped.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateGlobalNotificationsMutation.UpdateGlobalNotificationPreferences {
        var clientMutationId: String? = null
        while (reader.hasNext()) {
            if (reader.nextName() == "clientMutationId") clientMutationId = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
            else reader.skipValue()
        }
        return UpdateGlobalNotificationsMutation.UpdateGlobalNotificationPreferences(clientMutationId)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateGlobalNotificationsMutation.UpdateGlobalNotificationPreferences) {
        writer.name("clientMutationId")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.clientMutationId)
    }
}

object ViewerAdapter : Adapter<GlobalNotificationQuery.Viewer> {
    /**
     * A missing or null globalNotificationPreference leaves the viewer with a null preference,
     * which the repository turns into UNKNOWN_ERROR.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GlobalNotificationQuery.Viewer {
        var preference: GlobalNotificationQuery.GlobalNotificationPreference? = null
        while (reader.hasNext()) {
            if (reader.nextName() == "globalNotificationPreference") preference = GlobalNotificationPreferenceAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
            else reader.skipValue()
        }
        return GlobalNotificationQuery.Viewer(preference)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GlobalNotificationQuery.Viewer) {
        writer.name("globalNotificationPreference")
        GlobalNotificationPreferenceAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.globalNotificationPreference)
    }
}

object GlobalNotificationPreferenceAdapter : Adapter<GlobalNotificationQuery.GlobalNotificationPreference> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GlobalNotificationQuery.GlobalNotificationPreference {
        // Every field in this object is read as a boolean, so a field of another type or a JSON
        // null fails the read.
        val flags = mutableMapOf<String, Boolean>()
        while (reader.hasNext()) flags[reader.nextName()] = reader.nextBoolean()
        // Constructor order is email, push, web. A missing flag counts as false, meaning not
        // disabled: {"disableWebNotifications": true} gives false, false, true.
        return GlobalNotificationQuery.GlobalNotificationPreference(
            flags["disableEmailNotifications"] == true, flags["disablePushNotifications"] == true, flags["disableWebNotifications"] == true,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GlobalNotificationQuery.GlobalNotificationPreference) {
        // Writes all three flags, including push, which the repository never exposes.
        writer.name("disableEmailNotifications").value(value.disableEmailNotifications)
            .name("disablePushNotifications").value(value.disablePushNotifications)
            .name("disableWebNotifications").value(value.disableWebNotifications)
    }
}

// endregion

// region views and texts

data class NotificationsConfigurationProductNavArgs(val notificationsCategory: AppVariant, val webNotification: Boolean, val emailNotification: Boolean)

val StringIds.genericError get() = R.string.errorGeneric
val StringIds.notificationsConfigurationTitle get() = R.string.notificationsConfigurationTitle
val StringIds.webNotificationsTitle get() = R.string.webNotificationsTitle
val StringIds.webNotificationsDescription get() = R.string.webNotificationsDescription
val StringIds.emailNotificationsTitle get() = R.string.emailNotificationsTitle
val StringIds.emailNotificationsDescription get() = R.string.emailNotificationsDescription
val StringIds.appsListTitle get() = R.string.appsListTitle

/**
 * Resolves the string resource through the context and then shows it.
 */
fun IntentLauncher.showMessage(context: Context, messageId: Int) = show(context, context.getString(messageId))
fun IntentLauncher.showMessageText(context: Context, message: String) = show(context, message)

/**
 * Same bar as ScreenTopBar, under the settings screen's name.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarWithBack(title: String, scrollBehavior: TopAppBarScrollBehavior, onBackClick: () -> Unit) = BackTopBar(title, scrollBehavior, onBackClick)

/**
 * Used when the failure is a lost connection; ErrorMessage covers the other failures.
 */
@Composable
fun OfflineErrorMessage(modifier: Modifier) = OfflineErrorView(modifier)

@Composable
fun ErrorMessage(modifier: Modifier) = GenericErrorView(modifier)

val sectionTitleTextStyle get() = sectionTitleStyle()

val ThemeColors.cardBorder get() = neutralBorder
val ThemeColors.titleText get() = textPrimary
val ThemeColors.descriptionText get() = textSecondary
/**
 * Unchecked and disabled switch parts share two theme colors, so changing neutralBorder or
 * disabledSurface also changes cards and borders.
 */
val ThemeColors.switchUncheckedThumb get() = mutedContent
val ThemeColors.switchUncheckedTrack get() = disabledSurface
val ThemeColors.switchDisabled get() = neutralBorder
val ThemeColors.switchDisabledUncheckedTrack get() = disabledSurface
fun ThemeColors.borderColor() = neutralBorder

/**
 * Sizes only; colors come from ThemeColors at the call site.
 */
object TextStyles {
    fun title() = TextStyle(fontSize = 16.sp)
    fun description() = TextStyle(fontSize = 14.sp)
}

// endregion
