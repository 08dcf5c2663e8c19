/*
 * Runs a social login from start to end. It picks the provider's repository and trades its token
 * for a JWT. It then stores the JWT and the provider type locally, fetches and stores the user,
 * and notifies the login-state listener. A null from the provider repository gives a null outcome,
 * while each later failure returns an ErrorResult. The JWT is stored before the user fetch and
 * cleared if that fetch fails, so a failed fetch leaves no JWT stored.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class PerformSocialLoginUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val getSocialLoginRepositoryUseCase: GetSocialLoginRepositoryUseCase,
    private val socialLoginUseCase: SocialLoginUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val updateLocalJwtTokenUseCase: UpdateLocalJwtTokenUseCase,
    private val updateLocalUserUseCase: UpdateLocalUserUseCase,
    private val updateLocalSocialTokenTypeUseCase: UpdateLocalSocialTokenTypeUseCase,
    private val ccidLoginStateListener: CcidLoginStateListener
): UseCase<SocialLoginParams, LoginOutcome<CcidLoginResult, LoginErrorCode>?>(dispatcher) {
    override suspend fun execute(params: SocialLoginParams): LoginOutcome<CcidLoginResult, LoginErrorCode>? {
        val repository = getSocialLoginRepositoryUseCase(params.socialLoginType)
        // A null result here is treated as no outcome, not as an error.
        val socialLoginResult = repository(params.socialLoginInput)

        // Any provider error becomes SERVER_ERROR, and the provider's own code is dropped.
        val ccidSocialLoginToken = when (socialLoginResult) {
            is OkResult -> socialLoginResult.value
            is ErrorResult -> return ErrorResult(LoginErrorCode.SERVER_ERROR)
            null -> return null
        }

        val socialLoginInput = SocialLoginInput(params.socialLoginType, ccidSocialLoginToken.value)
        val ccidJwtTokenResult = socialLoginUseCase(socialLoginInput)
        if (ccidJwtTokenResult is ErrorResult) {
            return ccidJwtTokenResult
        }
        // Errors have already returned above, so the error branch here only makes the when
        // exhaustive.
        val ccidToken = when (ccidJwtTokenResult) {
            is OkResult -> ccidJwtTokenResult.value
            is ErrorResult -> throw IllegalStateException("Token was an Ok result but Auth was null")
        }

        // jwt salvo localmente
        updateLocalJwtTokenUseCase(ccidToken.value)
        updateLocalSocialTokenTypeUseCase(params.socialLoginType)

        val getUserResult = getUserUseCase(Unit)
        val user = when(getUserResult){
            is OkResult -> getUserResult.value
            is ErrorResult -> {
                updateLocalJwtTokenUseCase(null)
                return ErrorResult(getUserResult.error)
            }
        }

        // user salvo localmente
        updateLocalUserUseCase(user)
        // The listener is notified only after the user is saved locally.
        ccidLoginStateListener(user, LoginEvent.Social(params.socialLoginType))

        return OkResult(CcidLoginResult(user, LoginToken(ccidToken.value, TokenType.JWT)))
    }
}
