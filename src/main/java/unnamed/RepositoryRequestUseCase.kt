/*
 * Deletes a session by handing DeleteSessionParams straight to SessionRepository.deleteSession and
 * returning its LoginOutcome. The injected dispatcher goes to the UseCase base.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class RepositoryRequestUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: SessionRepository,
) : UseCase<DeleteSessionParams, LoginOutcome<Unit, LoginErrorCode>>(
    dispatcher
){
    override suspend fun execute(
        params: DeleteSessionParams,
    ): LoginOutcome<Unit, LoginErrorCode> = repository.deleteSession(
        params
    )
}
