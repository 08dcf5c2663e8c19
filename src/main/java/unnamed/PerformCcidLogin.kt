/*
 * Runs a login in steps: the validation use case yields a token, which is stored locally before
 * the user is fetched with only Unit as its argument. If the user fetch fails, the stored token is
 * reset to null so no token stays saved without a user. Otherwise the user is stored, the listener
 * gets a LoggedIn event, and the user and token are returned together. A failed first step is
 * returned unchanged.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class PerformCcidLogin @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val loginUseCase: LoginInputValidationUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val updateLocalJwtTokenUseCase: UpdateLocalJwtTokenUseCase,
    private val updateLocalUserUseCase: UpdateLocalUserUseCase,
    private val ccidLoginStateListener: CcidLoginStateListener,
) : UseCase<LoginInput, LoginOutcome<CcidLoginResult, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(
        params: LoginInput,
    ): LoginOutcome<CcidLoginResult, LoginErrorCode> {
        val result = loginUseCase.invoke(params)
        return when (result) {
            is OkResult -> {
                val loginToken = result.value
                updateLocalJwtTokenUseCase.invoke(loginToken.token)
                val loggedUserResult = getUserUseCase.invoke(Unit)
                when (loggedUserResult) {
                    is ErrorResult -> {
                        // Clears the token stored above, so a failed user fetch leaves no token
                        // behind.
                        updateLocalJwtTokenUseCase.invoke(null)
                        ErrorResult(loggedUserResult.error)
                    }
                    is OkResult -> {
                        val user = loggedUserResult.value
                        updateLocalUserUseCase.invoke(user)
                        ccidLoginStateListener.invoke(user, LoginEvent.LoggedIn)
                        OkResult(
                            CcidLoginResult(
                                user = user,
                                loginToken = loginToken,
                            ),
                        )
                    }
                }
            }
            is ErrorResult -> result
        }
    }
}
