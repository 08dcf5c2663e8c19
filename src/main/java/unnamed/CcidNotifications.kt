/*
 * Models the notification list end to end: domain types and two use cases over
 * NotificationRepository, the screen's state and events, an Apollo query and a mark-seen mutation
 * with hand-written JSON adapters, a data source that sends them, mappers between the wire and
 * domain shapes, and small Compose views. Reads go from a NotificationsRequest through
 * GetNotificationsUseCase to the repository, whose answer is a LoginOutcome. At the network end,
 * NotificationDataSourceImpl sends NotificationsQuery, and NotificationMapper turns the returned
 * rows into a NotificationList of domain notifications with SeenStatus values. Marking
 * notifications seen takes the same path with UpdateNotificationsSeenInput2, which toUpdateInput
 * converts into the mutation's input. Several typealiases give one type a second name, so either
 * name can be used.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.list
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/*
 * The notifications list's missing parts: its GraphQL query and mark-seen mutation (in the form of
 * the present operations), data source, repository interface, use cases, domain types, state and
 * events, and the list's item views.
 */

// region domain

/** Whether a notification was seen; also the GraphQL enum the mark-seen input sends. */
enum class SeenStatus { SEEN, UNSEEN }
/**
 * Both aliases name SeenStatus itself, so values pass between code using any of the three names
 * without conversion.
 */
typealias NotificationStatus = SeenStatus
typealias SeenFlag = SeenStatus

/** The GraphQL enum of the account's apps is the app list the screens show. */
typealias TimestampFilter = AppVariant

/** Which app the host is, as the account server names it. */
data class AppConfig(val ccidApp: AppVariant)

/** A page of notifications: the next page starts after the last one's id. */
class NotificationList(private val notifications: List<Notification>) {
    fun getNotifications() = notifications
    /**
     * Null when the page is empty; otherwise the id of its last item, so a page with ids a, b and
     * c gives c.
     */
    fun getAccountId() = notifications.lastOrNull()?.id
}

/**
 * All three fields are nullable to match the data source's parameters, where a null argument
 * becomes Optional.Absent and is left out of the query.
 */
data class NotificationsRequest(val variant: AppVariant?, val cursor: String? = null, val limit: Int? = null)

/**
 * One status applies to every listed id; toUpdateInput copies both into the mutation input
 * unchanged.
 */
data class UpdateNotificationsSeenInput2(val notificationIds: List<String>, val seenStatus: SeenStatus)

/**
 * Both calls return a LoginOutcome whose error side is a LoginErrorCode, so callers branch on the
 * result type.
 */
interface NotificationRepository {
    suspend fun getNotifications(input: NotificationsRequest): LoginOutcome<NotificationList, LoginErrorCode>
    suspend fun updateNotificationsSeen(input: UpdateNotificationsSeenInput2): LoginOutcome<UnitValue, LoginErrorCode>
}


class GetNotificationsUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: NotificationRepository) :
    UseCase<NotificationsRequest, LoginOutcome<NotificationList, LoginErrorCode>>(dispatcher) {
    /**
     * Passes the request straight to the repository; the dispatcher is only handed to the UseCase
     * base class.
     */
    override suspend fun execute(params: NotificationsRequest) = repository.getNotifications(params)
}

class UpdateNotificationsSeenUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: NotificationRepository) :
    UseCase<UpdateNotificationsSeenInput2, LoginOutcome<UnitValue, LoginErrorCode>>(dispatcher) {
    /**
     * Same shape as GetNotificationsUseCase, for the mark-seen call, with UnitValue as the success
     * value.
     */
    override suspend fun execute(input: UpdateNotificationsSeenInput2) = repository.updateNotificationsSeen(input)
}

// endregion

// region state and events

data class NotificationState(
    val notifications: List<Notification> = emptyList(),
    val notificationList: NotificationList? = null,
    val error: LoginErrorCode? = null,
    val actionError: LoginErrorCode? = null,
    val isLoading: Boolean = false,
    val isUpdating: Boolean = false,
) {
    /**
     * Recounted on every read from notifications, not from notificationList; for example, three
     * items of which two are UNSEEN give UnseenCount(2), whose hasUnseen() is true.
     */
    val unseenCount get() = UnseenCount(notifications.count { it.seen == SeenStatus.UNSEEN })
    /**
     * Another name for isUpdating, so both read the same flag.
     */
    val isMarkingSeen get() = isUpdating
}
typealias NotificationsUiState = NotificationState

data class UnseenCount(val count: Int) {
    /**
     * A count of zero or below means nothing is unseen.
     */
    fun hasUnseen() = count > 0
}

/**
 * The list's user actions: load the next page, or mark everything seen. Neither carries data.
 */
sealed class NotificationsAction {
    object OnLoadMore : NotificationsAction()
    object MarkAllAsSeen : NotificationsAction()
}
typealias NotificationListEvent = NotificationsAction

/**
 * One-off effects for the screen: a message to show, or a link to open.
 */
sealed class NotificationEvent {
    data class OnError(val message: UiText) : NotificationEvent()
    data class OpenIntent(val url: String) : NotificationEvent() {
        /**
         * The factory ignores the Context it receives and builds an ACTION_VIEW intent for the
         * url, so the system picks an app that can open it.
         */
        fun createIntentFactory() = IntentFactory { Intent(Intent.ACTION_VIEW, Uri.parse(url)) }
    }
}

/**
 * A fun interface, so a lambda like the one in OpenIntent can stand for it.
 */
fun interface IntentFactory {
    fun create(context: Context): Intent
}

// endregion

// region operations

data class NotificationsQuery(
    val origin: Optional<TimestampFilter?> = Optional.Absent,
    val cursor: Optional<String?> = Optional.Absent,
    val limit: Optional<Int?> = Optional.Absent,
) : Query<NotificationsResponse.NotificationData> {
    override fun id(): String = "Notifications"
    override fun name(): String = "Notifications"
    /**
     * Selects each notification's requester message, image and url, plus date, seen, id and
     * origin; these are the keys the response adapters read.
     */
    override fun document(): String =
        "query Notifications(\$origin: App, \$cursor: String, \$limit: Int) { notifications(origin: \$origin, cursor: \$cursor, limit: \$limit) { notificationList { requester { message image url } date seen id origin } } }"
    /**
     * Only present, non-null variables are written, so an Absent or null cursor never reaches the
     * server as an explicit null; origin is sent as its enum name and limit as a number.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        origin.getOrNull()?.let { writer.name("origin").value(it.name) }
        cursor.getOrNull()?.let { writer.name("cursor").value(it) }
        limit.getOrNull()?.let { writer.name("limit").value(it) }
    }
    override fun adapter(): Adapter<NotificationsResponse.NotificationData> = NotificationsDataAdapter.obj()

    /**
     * date is typed Any, and NotificationMapper keeps only its toString(); seen arrives as a
     * Boolean that the mapper turns into SeenStatus.
     */
    data class Notification(val requester: Requester, val date: Any, val seen: Boolean, val id: String, val origin: TimestampFilter)
    /**
     * Only image is nullable; RequesterAdapter stores empty text in message or url when either is
     * missing.
     */
    data class Requester(val message: String, val image: String?, val url: String)
}

object NotificationsResponse {
    data class NotificationData(val notifications: NotificationItem?) : Operation.OperationData
    data class NotificationItem(val notificationList: List<NotificationsQuery.Notification>?)
}

object NotificationItemAdapter : Adapter<NotificationsResponse.NotificationItem> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsResponse.NotificationItem {
        var list: List<NotificationsQuery.Notification>? = null
        while (reader.hasNext()) {
            // Unknown keys are skipped, so extra server fields do not break parsing; a missing
            // notificationList key leaves the list null.
            when (reader.nextName()) {
                "notificationList" -> list = NotificationDataAdapter.obj().list().nullable().fromJson(reader, customScalarAdapters)
                else -> reader.skipValue()
            }
        }
        return NotificationsResponse.NotificationItem(list)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsResponse.NotificationItem) {
        writer.name("notificationList")
        // The list is written under one key; the nullable wrapper writes a null list as JSON null.
        NotificationDataAdapter.obj().list().nullable().toJson(writer, customScalarAdapters, value.notificationList)
    }
}

object RequesterAdapter : Adapter<NotificationsQuery.Requester> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsQuery.Requester {
        val fields = mutableMapOf<String, String?>()
        // Every value is read as a nullable string into a map, in whatever order the keys arrive.
        // This relies on all three selected fields being strings.
        while (reader.hasNext()) fields[reader.nextName()] = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // A missing or null message or url becomes an empty string through orEmpty, while image
        // stays null.
        return NotificationsQuery.Requester(fields["message"].orEmpty(), fields["image"], fields["url"].orEmpty())
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsQuery.Requester) {
        // message and url are written first, then the image key, whose value goes through
        // NullableStringAdapter so that null becomes JSON null.
        writer.name("message").value(value.message).name("url").value(value.url).name("image")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.image)
    }
}

/** The app enum, by its GraphQL name. */
object BadgeAdapter : Adapter<AppVariant> {
    /**
     * Uses the enum's valueOf: a name the enum lacks throws IllegalArgumentException, and the !!
     * throws if the reader returns null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppVariant = AppVariant.valueOf(reader.nextString()!!)
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppVariant) {
        // Writes the same enum name that fromJson reads.
        writer.value(value.name)
    }
}

object SeenNotificationsResponse {
    /**
     * The mutation's response, in which only clientMutationId is selected.
     */
    data class SeenNotificationsPayload(val updateNotificationsSeen: UpdateNotificationsSeen?) : Operation.OperationData
    data class UpdateNotificationsSeen(val clientMutationId: String?)
}

object NotificationsSeenSelections : Adapter<SeenNotificationsResponse.UpdateNotificationsSeen> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeenNotificationsResponse.UpdateNotificationsSeen {
        var clientMutationId: String? = null
        while (reader.hasNext()) {
            // Keeps clientMutationId and skips every other key; without that key the result
            // carries null.
            if (reader.nextName() == "clientMutationId") clientMutationId = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
            else reader.skipValue()
        }
        return SeenNotificationsResponse.UpdateNotificationsSeen(clientMutationId)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeenNotificationsResponse.UpdateNotificationsSeen) {
        writer.name("clientMutationId")
        Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.clientMutationId)
    }
}

data class UpdateNotificationsSeenMutation(val input: UpdateNotificationsSeenInput) : Mutation<SeenNotificationsResponse.SeenNotificationsPayload> {
    override fun id(): String = "UpdateNotificationsSeen"
    override fun name(): String = "UpdateNotificationsSeen"
    override fun document(): String =
        "mutation UpdateNotificationsSeen(\$input: UpdateNotificationsSeenInput!) { updateNotificationsSeen(input: \$input) { clientMutationId } }"
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Writes {"input": {"ids": [...], "seen": NAME}}; for example, ids a and b marked SEEN
        // give {"input": {"ids": ["a","b"], "seen": "SEEN"}}.
        writer.name("input").beginObject().name("ids").beginArray()
        input.ids.forEach { writer.value(it) }
        writer.endArray().name("seen").value(input.seen.name).endObject()
    }
    override fun adapter(): Adapter<SeenNotificationsResponse.SeenNotificationsPayload> = UpdateNotificationsSeenAdapter.obj()
}

// endregion

// region data

interface NotificationDataSource {
    /**
     * A null filter, cursor or limit means the query leaves that variable out.
     */
    suspend fun getNotifications(timestamp: TimestampFilter?, cursor: String?, limit: Int?): NotificationsResponse.NotificationData
    suspend fun updateNotificationsSeen(input: UpdateNotificationsSeenInput): SeenNotificationsResponse.SeenNotificationsPayload
}

class NotificationDataSourceImpl @Inject constructor(private val client: ApolloClient) : NotificationDataSource {
    /**
     * Each argument is wrapped with presentIfNotNull, so null becomes Optional.Absent and
     * serializeVariables skips it.
     */
    override suspend fun getNotifications(timestamp: TimestampFilter?, cursor: String?, limit: Int?) = client.query(
        NotificationsQuery(Optional.presentIfNotNull(timestamp), Optional.presentIfNotNull(cursor), Optional.presentIfNotNull(limit))
    ).data()

    /**
     * Sends the mark-seen mutation with the input exactly as given.
     */
    override suspend fun updateNotificationsSeen(input: UpdateNotificationsSeenInput) =
        client.mutation(UpdateNotificationsSeenMutation(input)).data()
}

object ApiCall {
    /**
     * Delegates to safeApiCall and keeps its result type.
     */
    suspend fun <T> execute(call: suspend () -> T) = safeApiCall(call)
}

object TimestampMapper {
    /**
     * An identity mapping, since TimestampFilter is an alias of AppVariant.
     */
    fun toFilter(domain: AppVariant): TimestampFilter = domain
}

object NotificationMapper {
    /**
     * Copies the ids and the status into the mutation input, in that order.
     */
    fun toUpdateInput(input: UpdateNotificationsSeenInput2) = UpdateNotificationsSeenInput(input.notificationIds, input.seenStatus)

    /**
     * Maps each row to one Notification and keeps the order; seen true becomes SEEN and false
     * becomes UNSEEN, and the date is kept as its toString() text.
     */
    fun toNotificationList(dto: List<NotificationsQuery.Notification>) = NotificationList(dto.map {
        Notification(it.id, it.requester.message, it.requester.image, it.requester.url, it.origin,
            if (it.seen) SeenStatus.SEEN else SeenStatus.UNSEEN, it.date.toString())
    })
}

// endregion

// region views

@Composable
fun NotificationItem(icon: String?, text: String, isSeen: Boolean, notificationDate: String, sourceApp: AppVariant, id: Long, onClick: () -> Unit) =
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
        // The image is the source app's icon resource, described by the app's name; the whole
        // full-width row is the click target.
        Image(painterResource(sourceApp.icon), sourceApp.appName, Modifier.size(24.dp))
        Column(Modifier.padding(start = 12.dp)) {
            // Unseen items are bold and seen ones are normal weight, so the text weight carries
            // the seen state.
            Text(text, fontWeight = if (isSeen) FontWeight.Normal else FontWeight.Bold)
            // The second line joins the app name and the date text with a middle dot.
            Text("${sourceApp.appName} · $notificationDate", style = sectionTitleStyle())
        }
    }

@Composable
fun EmptyNotifications() = Text(stringResource(StringIds.notificationsEmpty), Modifier.padding(16.dp))

/**
 * The offline and generic error views differ only in their string resource, and the caller
 * supplies the modifier.
 */
@Composable
fun OfflineErrorView(modifier: Modifier) = Text(stringResource(StringIds.errorOffline), modifier)

@Composable
fun GenericErrorView(modifier: Modifier) = Text(stringResource(StringIds.errorGeneric), modifier)

// endregion

typealias ButtonStyle = ButtonVariant

/**
 * Forwards to DefaultButton, passing isLoading and onClick by name.
 */
@Composable
fun AppButton(style: ButtonStyle, text: String, modifier: Modifier, isLoading: Boolean, onClick: () -> Unit) =
    DefaultButton(style, text, modifier, isLoading = isLoading, onClick = onClick)

/**
 * Forwards to BackTopBar; the opt-in is needed because TopAppBarScrollBehavior is an experimental
 * Material 3 API.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun NavigationTopBar(title: String, scrollBehavior: androidx.compose.material3.TopAppBarScrollBehavior, onBackClicked: () -> Unit) =
    BackTopBar(title, scrollBehavior, onBackClicked)
