/*
 * Lists sessions from SessionRepository as a UseCase that takes no parameters; the dispatcher goes
 * straight to the UseCase base.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class ProfilePasswordUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val repository: SessionRepository,
): UseCase<Unit, LoginOutcome<List<Session2>, LoginErrorCode>>(dispatcher){
    override suspend fun execute(
        params: Unit
    ): LoginOutcome<List<Session2>, LoginErrorCode> = repository.listSessions()
}
