/*
 * Logs the user out in two stages. In the caller's coroutine it logs out of the stored
 * social-login provider and clears the local user. Then, on the application scope, it deletes the
 * session marked current, clears the JWT token and notifies the login-state listener.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class PerformLogoutUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val applicationScope: CoroutineScope,
    private val getSocialLoginRepositoryUseCase : GetSocialLoginRepositoryUseCase,
    private val getLocalSocialTokenTypeUseCase: GetLocalSocialTokenTypeUseCase,
    private val updateLocalJwtTokenUseCase: UpdateLocalJwtTokenUseCase,
    private val updateLocalUserUseCase: UpdateLocalUserUseCase,
    private val deleteSessionUseCase: RepositoryRequestUseCase,
    private val getAllSessionsIdUseCase: ProfilePasswordUseCase,
    private val ccidLoginStateListener: CcidLoginStateListener,
) : UseCase<Boolean, Unit>(dispatcher) {
    override suspend fun execute(params: Boolean) {
        // Only the first value emitted by the token-type flow is read; if no type is stored, the
        // provider logout is skipped.
        getLocalSocialTokenTypeUseCase.invoke(Unit).first().getOrNull()?.let { loginType ->
            getSocialLoginRepositoryUseCase.invoke(loginType).logout()
        }
        updateLocalUserUseCase.invoke(null)

        // This block runs on applicationScope, so it can keep going after execute returns. The
        // token is cleared only after the session delete call, and params reaches onLogout
        // unchanged.
        applicationScope.launch {
            val sessions = getAllSessionsIdUseCase.invoke(Unit)
            (sessions as? OkResult)?.value?.firstOrNull { it.isCurrent }?.let { currentSession ->
                deleteSessionUseCase.invoke(DeleteSessionParams(currentSession.id))
            }

            updateLocalJwtTokenUseCase.invoke(null)

            ccidLoginStateListener.onLogout(params)
        }
    }
}
