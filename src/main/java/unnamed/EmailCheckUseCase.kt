/*
 * Checks an email address in two stages, local format first and then the repository, whose answer
 * is returned unchanged.
 */
package unnamed

class EmailCheckUseCase(
    dispatcher: AbstractDispatcher,
    private val checkEmailValidationUseCase: CheckEmailValidationUseCase,
    private val repository: EmailRepository,
) : UseCase<String, LoginOutcome<Unit, LoginErrorCode>>(dispatcher) {
    
    override suspend fun validate(params: String): LoginOutcome<Unit, LoginErrorCode> {
        // A bad format returns INVALID_EMAIL without calling the repository.
        if (!checkEmailValidationUseCase.check(params)) {
            return ErrorResult(LoginErrorCode.INVALID_EMAIL)
        }
        return repository.check(params)
    }
}
