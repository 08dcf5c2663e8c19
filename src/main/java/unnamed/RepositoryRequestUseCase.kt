package unnamed

class RepositoryRequestUseCase (
    dispatcher: AbstractDispatcher,
    private val repository: SessionRepository,
) : UseCase(
    dispatcher
){
    /**
     * Returns repository.deleteSession's outcome as is, with no mapping.
     */
    override suspend operator fun invoke(
        params: DeleteSessionParams,
    ): LoginOutcome<Unit, LoginErrorCode> = repository.deleteSession(
        params
    )
}
