/*
 * Checks login input in order, email first and then password, and calls the repository only when
 * both pass; the first failing check returns its error code.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class LoginInputValidationUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val checkEmailValidationUseCase: CheckEmailValidationUseCase,
    private val repository: LoginRepository
) : UseCase<LoginInput, LoginOutcome<LoginToken, LoginErrorCode>>(dispatcher) {
    override suspend fun execute(params: LoginInput): LoginOutcome<LoginToken, LoginErrorCode> {
        return if (!checkEmailValidationUseCase.invoke(params.email)) {
            ErrorResult(LoginErrorCode.INVALID_EMAIL)
        } else if (params.password.isBlank()) {
            ErrorResult(LoginErrorCode.INVALID_PASSWORD)
        } else {
            repository.login(params)
        }
    }
}
