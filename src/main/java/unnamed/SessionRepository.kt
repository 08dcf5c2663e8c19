package unnamed

/**
 * Manages the user's sessions.
 */
interface SessionRepository {

    /**
     * Lists the user's sessions.
     *
     * @return A [LoginOutcome] with the list of [Session2] objects.
     */
    suspend fun listSessions(): LoginOutcome<List<Session2>, LoginErrorCode>

    /**
     * Deletes a user session.
     *
     * @param deleteSessionInput The parameters required to delete a session.
     * @return A [LoginOutcome] indicating the result of the delete session request.
     */
    suspend fun deleteSession(
        deleteSessionInput: DeleteSessionParams
    ): LoginOutcome<Unit, LoginErrorCode>

    /**
     * Logs out.
     *
     * @return A [LoginOutcome] indicating the result of the logout request.
     */
    suspend fun logout(): LoginOutcome<Unit, LoginErrorCode>
}
