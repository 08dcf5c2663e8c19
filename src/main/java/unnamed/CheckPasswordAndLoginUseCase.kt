/*
 * Checks the email and password with the password-check use case, then requires a non-blank token,
 * and only then hands the login to the repository and returns its outcome as is.
 */
package unnamed

class CheckPasswordAndLoginUseCase(
    dispatcher: AbstractDispatcher,
    private val checkPasswordUseCase: CheckPasswordUseCase,
    private val repository: UserRepository
) : UseCase<LoginParams, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {

    override suspend fun execute(params: LoginParams): LoginOutcome<Unit, LoginErrorCode> {
        checkPasswordUseCase(
            CheckPasswordRequest(
                params.email,
                params.password
            )
        ).also {
            // A password-check error is rewrapped with the same code, so the repository is never
            // called.
            if (it is ErrorResult) {
                return ErrorResult(it.error)
            }
        }
        // A blank token is reported as INVALID_PASSWORD.
        if (params.token.isBlank()) {
            return ErrorResult(LoginErrorCode.INVALID_PASSWORD)
        }
        return repository.login(params)
    }
}
