/*
 * Lists the account's device sessions, deletes one by id, and logs out by deleting the current
 * one, all over GraphQL. SessionsQuery and DeleteSessionMutation carry the operation text and the
 * JSON adapters that read and write it. SessionRepositoryImpl runs each operation on the
 * ApolloClient inside safeApiCall. It turns OkResult data into domain values and hands any
 * ErrorResult back unchanged. logout calls listSessions first, then deleteSession.
 */
package unnamed

import com.apollographql.apollo3.ApolloClient
import javax.inject.Inject

/** A device session of the account: the device it is on (lastActive in ISO-8601, UTC), where and from which address. */
data class Session2(
    val id: String, val sessionId: String, val isCurrent: Boolean,
    val deviceName: String, val type: DeviceType, val lastActive: String, val location: String?, val ipAddress: String?,
)

/**
 * The caller's request; deleteSession copies its id into the DeleteSessionInput the mutation
 * sends.
 */
data class DeleteSessionParams(val id: String)

class SessionsQuery : Query<SessionsQuery.Data> {
    override fun id(): String = "Sessions"
    override fun name(): String = "Sessions"
    override fun document(): String = "query Sessions { sessions { id sessionId isCurrent deviceName type lastActive location ipAddress } }"
    /**
     * The query takes no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    /**
     * sessions can be null; listSessions turns null into an empty list.
     */
    data class Data(val sessions: List<Session2>?) : Operation.OperationData
}

data class DeleteSessionInput(val id: String)

data class DeleteSessionMutation(val input: DeleteSessionInput) : Mutation<DeleteSessionMutation.Data> {
    override fun id(): String = "DeleteSession"
    override fun name(): String = "DeleteSession"
    override fun document(): String = "mutation DeleteSession(\$input: DeleteSessionInput!) { deleteSession(input: \$input) { clientMutationId } }"
    /**
     * Writes the mutation's input field through the object adapter as the operation's variables.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        InputVariablesAdapter<DeleteSessionMutation, DeleteSessionInput>({ it.input }, JsonObjectAdapter(DeleteSessionInput::class.java))
            .toJson(writer, customScalarAdapters, this)
    override fun adapter(): Adapter<Data> = JsonObjectAdapter(Data::class.java)

    /**
     * The payload can be null; deleteSession ignores it either way.
     */
    data class Data(val deleteSession: ClientMutationIdPayload?) : Operation.OperationData
}

class SessionRepositoryImpl @Inject constructor(private val client: ApolloClient) : SessionRepository {
    /**
     * Both a null and an empty sessions field give OkResult(emptyList()).
     */
    override suspend fun listSessions(): LoginOutcome<List<Session2>, LoginErrorCode> =
        when (val result = safeApiCall { client.query(SessionsQuery()).data() }) {
            is OkResult -> OkResult(result.value.sessions.orEmpty())
            is ErrorResult -> result
        }

    /**
     * Any successful response maps to OkResult(Unit), even when deleteSession in the payload is
     * null.
     */
    override suspend fun deleteSession(deleteSessionInput: DeleteSessionParams): LoginOutcome<Unit, LoginErrorCode> =
        when (val result = safeApiCall { client.mutation(DeleteSessionMutation(DeleteSessionInput(deleteSessionInput.id))).data() }) {
            is OkResult -> OkResult(Unit)
            is ErrorResult -> result
        }

    /**
     * Three outcomes. If the list fails, its error is returned and nothing is deleted. If no
     * session has isCurrent set, including an empty list, the result is OkResult(Unit) and nothing
     * is deleted. Otherwise the first current session is deleted by its id, not its sessionId.
     */
    override suspend fun logout(): LoginOutcome<Unit, LoginErrorCode> = when (val sessions = listSessions()) {
        is OkResult -> sessions.value.firstOrNull { it.isCurrent }?.let { deleteSession(DeleteSessionParams(it.id)) } ?: OkResult(Unit)
        is ErrorResult -> sessions
    }
}
