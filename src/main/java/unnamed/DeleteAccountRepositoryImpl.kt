/*
 * Wraps a data source for the account-deletion calls, running each one through safeApiCall and
 * turning the result into a LoginOutcome. Errors pass through unchanged, while a success keeps
 * only Unit or the mapped warnings.
 */
package unnamed

class DeleteAccountRepositoryImpl(private val dataSource: DeleteAccountDataSource) : DeleteAccountRepository {
    /**
     * A successful call still gives UNKNOWN_ERROR when viewer or deletionWarnings is null, or when
     * toModel returns null.
     */
    override suspend fun getDeletionWarnings(): LoginOutcome<DeletionWarnings, LoginErrorCode> =
        when (val result = safeApiCall {
            dataSource.getDeletionWarnings()
        }) {
            is OkResult -> result.value.viewer?.deletionWarnings?.toModel()?.let { OkResult(it) } ?: ErrorResult(
                LoginErrorCode.UNKNOWN_ERROR)
            is ErrorResult -> ErrorResult(result.error)
        }

    override suspend fun cancelRemoveAccount(): LoginOutcome<Unit, LoginErrorCode> = when (val result = safeApiCall {
        dataSource.cancelRemoveAccount(MutationInput())
    }) {
        is OkResult -> OkResult(Unit)
        is ErrorResult -> ErrorResult(result.error)
    }

    override suspend fun requestRemoveAccount(password: String): LoginOutcome<Unit, LoginErrorCode> = when (val result = safeApiCall {
        // The password is wrapped by Unencrypt.of inside PasswordInput. On success the response
        // body is dropped.
        dataSource.requestRemoveAccount(PasswordInput(password = Unencrypt.of(password)))
    }) {
        is OkResult -> OkResult(Unit)
        is ErrorResult -> ErrorResult(result.error)
    }
}
