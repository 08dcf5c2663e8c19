package unnamed

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.AnyAdapter
import com.fennenex.ccid.domain.friends.model.Friend
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/*
 * What the friends and devices view models call: the friend requests'
 * query and confirm mutation, the friendship data source, use cases, states, events and effects,
 * and the devices' state, actions, events and the log-out-all-others use case. Neither has a screen.
 */

// region shared

typealias GraphQlClient = ApolloClient
typealias ApiResponse<D> = com.apollographql.apollo3.api.ApolloResponse<D>

/** The results under the friends view model's names. */
typealias Success<V> = OkResult<V>
typealias Failure<E> = ErrorResult<E>
val <V> OkResult<V>.data get() = value

/** The response data, or the first GraphQL error as an [AccountApiException]. */
fun <D : com.apollographql.apollo3.api.Operation.Data> ApiResponse<D>.dataOrError(): D {
    errors?.firstOrNull()?.let { throw AccountApiException(it.extensions?.get("code") as? String ?: it.message) }
    return data ?: throw AccountApiException(null)
}

/** Reads and writes a plain class from the fields of the object it is in (for `.obj()`). */
open class ObjectFieldsAdapter<T>(private val type: Class<T>) : Adapter<T> {
    private val gson = Gson()

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T {
        val fields = mutableMapOf<String, Any?>()
        while (reader.hasNext()) fields[reader.nextName()] = AnyAdapter.fromJson(reader, customScalarAdapters)
        return gson.fromJson(gson.toJsonTree(fields), type)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) =
        gson.fromJson(gson.toJson(value), Map::class.java).forEach { (name, field) ->
            writer.name(name as String)
            if (field == null) writer.nullValue() else AnyAdapter.toJson(writer, customScalarAdapters, field)
        }
}

// endregion

// region friends

class FriendRequestsQuery : Query<FriendRequestsQuery.Data> {
    override fun id(): String = "FriendRequests"
    override fun name(): String = "FriendRequests"
    override fun document(): String =
        "query FriendRequests { friends { id name userId avatarUrl } friendRequests { friendRequester { id name userId avatarUrl } date isSeen requestId ccidApp } }"
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Data(val friends: List<Friend>?, val friendRequests: List<FriendRequest>?) : Operation.OperationData
}

/** Accepts (accept) or ignores the friend request [requestId]. */
data class ConfirmFriendRequestInput(val requestId: String, val accept: Boolean)
typealias ConfirmFriendshipRequestInput = ConfirmFriendRequestInput
typealias ConfirmFriendshipRequestParams = ConfirmFriendRequestInput

data class ConfirmFriendRequestMutation(val input: ConfirmFriendRequestInput) : Mutation<ConfirmFriendRequestMutation.Data> {
    override fun id(): String = "ConfirmFriendRequest"
    override fun name(): String = "ConfirmFriendRequest"
    override fun document(): String =
        "mutation ConfirmFriendRequest(\$input: ConfirmFriendRequestInput!) { confirmFriendRequest(input: \$input) { clientMutationId } }"
    override fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        InputVariablesAdapter<ConfirmFriendRequestMutation, ConfirmFriendRequestInput>({ it.input }, JsonObjectAdapter(ConfirmFriendRequestInput::class.java))
            .toJson(writer, customScalarAdapters, this)
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    data class Data(val confirmFriendRequest: ClientMutationIdPayload?) : Operation.OperationData
}

data class DeleteFriendshipInput(val friendId: String)

object DeleteFriendshipVariablesAdapter :
    InputVariablesAdapter<DeleteFriendshipMutation, DeleteFriendshipInput>({ it.input }, JsonObjectAdapter(DeleteFriendshipInput::class.java))
object DeleteFriendshipDataAdapter : ObjectFieldsAdapter<DeleteFriendshipMutation.Data>(DeleteFriendshipMutation.Data::class.java)
object MarkFriendRequestsSeenDataAdapter : ObjectFieldsAdapter<MarkFriendRequestsSeenMutation.Data>(MarkFriendRequestsSeenMutation.Data::class.java)

class FriendshipApiImpl @Inject constructor(private val mutations: FriendshipMutations) : FriendshipApi {
    override suspend fun confirmFriendship(confirmFriendshipRequestInput: ConfirmFriendshipRequestInput): LoginOutcome<Unit, LoginErrorCode> =
        unit(safeApiCall { mutations.confirmFriendRequest(confirmFriendshipRequestInput).dataOrError() })

    override suspend fun getFriendList(): LoginOutcome<FriendshipsInfo, LoginErrorCode> =
        when (val result = safeApiCall { mutations.fetchFriendRequests().dataOrError() }) {
            is OkResult -> OkResult(FriendshipsInfo(result.value.friends.orEmpty(), result.value.friendRequests.orEmpty()))
            is ErrorResult -> result
        }

    override suspend fun removeFriend(friendId: String): LoginOutcome<Unit, LoginErrorCode> =
        unit(safeApiCall { mutations.deleteFriendship(DeleteFriendshipInput(friendId)).dataOrError() })

    /** Nothing sends a friend request from this app, so there is none to cancel. */
    override suspend fun cancelFriendRequest(): LoginOutcome<Unit, LoginErrorCode> = ErrorResult(LoginErrorCode.NOT_FOUND)

    suspend fun markFriendRequestsSeen(): LoginOutcome<Unit, LoginErrorCode> = unit(safeApiCall { mutations.markFriendRequestsSeen().dataOrError() })

    private fun unit(result: LoginOutcome<*, LoginErrorCode>): LoginOutcome<Unit, LoginErrorCode> =
        if (result is ErrorResult) result else OkResult(Unit)
}

class ConfirmFriendshipRequestUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val api: FriendshipApi) :
    UseCase<ConfirmFriendshipRequestParams, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: ConfirmFriendshipRequestParams) = api.confirmFriendship(params)
}

class MarkFriendRequestsSeenUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val api: FriendshipApiImpl) :
    UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit) = api.markFriendRequestsSeen()
}

class DeleteFriendshipUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val api: FriendshipApi) :
    UseCase<String, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: String) = api.removeFriend(params)
}

enum class RequestStatus { NEUTRAL, LOADING, SUCCESS }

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
    data class ConfirmFriendshipRequest(val friendRequest: FriendRequest, val isAccepted: Boolean, val index: Int) : FriendsUiEvent()
    object ShowMoreRequests : FriendsUiEvent()
    data class DeleteFriendship(val id: String) : FriendsUiEvent()
}

sealed class FriendsUiEffect {
    data class ShowConfirmRequestError(val message: UiText) : FriendsUiEffect()
    object FriendshipDeleted : FriendsUiEffect()
    data class ShowDeleteFriendshipError(val message: UiText) : FriendsUiEffect()
}

// endregion

// region devices

data class MyDevicesState(val isLoading: Boolean = false, val error: LoginErrorCode? = null, val sessions: List<Session2> = emptyList())

sealed class MyDevicesAction {
    data class DeleteSession(val index: Int) : MyDevicesAction()
    object DeleteAllSessions : MyDevicesAction()
}

sealed class MyDevicesEvent {
    data class DeleteSessionError(val message: UiText) : MyDevicesEvent()
    data class SessionDeleted(val id: String) : MyDevicesEvent()
    data class ShowError(val message: UiText) : MyDevicesEvent()
    object AllSessionsDeleted : MyDevicesEvent()
}

/** Logs every other device out: deletes each session of the account but the current one. */
class DeleteAllSessionsUseCase @Inject constructor(dispatcher: CoroutineDispatcher, private val repository: SessionRepository) :
    UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: Unit): LoginOutcome<Unit, LoginErrorCode> = when (val sessions = repository.listSessions()) {
        is OkResult -> sessions.value.filterNot { it.isCurrent }.map { repository.deleteSession(DeleteSessionParams(it.id)) }
            .firstOrNull { it is ErrorResult } ?: OkResult(Unit)
        is ErrorResult -> sessions
    }
}

// endregion
