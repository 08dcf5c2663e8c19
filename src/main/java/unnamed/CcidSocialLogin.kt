package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

/** A sign-in provider: its token for the account, and its own log out. */
interface SocialLoginRepository {
    /** The provider's token; null when the user cancelled. */
    suspend operator fun invoke(handler: SocialLoginHandler): LoginOutcome<LoginToken, Throwable>?

    suspend fun logout()
}

class FacebookLoginRepository(private val helper: FacebookLoginHelper) : SocialLoginRepository {
    override suspend fun invoke(handler: SocialLoginHandler): LoginOutcome<LoginToken, Throwable>? =
        when (val result = helper.loginWithFacebook(handler as SocialLoginHandlerImpl)) {
            is OkResult -> OkResult(LoginToken(result.value.accessToken.token, TokenType.SOCIAL))
            is ErrorResult -> if (result.error.message == "cancel") null else result
        }

    override suspend fun logout() = helper.logOut()
}

/** What Apple's sign-in answers: the authorization code the account server exchanges. */
data class AppleAuthResult(val authorizationCode: String)

class AppleLoginRepository(private val manager: AppleSignInManager) : SocialLoginRepository {
    override suspend fun invoke(handler: SocialLoginHandler): LoginOutcome<LoginToken, Throwable>? =
        when (val result = manager.signIn(handler)) {
            is OkResult -> OkResult(LoginToken(result.value.authorizationCode, TokenType.SOCIAL))
            is ErrorResult -> if (result.error.message == "cancel") null else result
        }

    /** Apple's sign-in keeps no session on the device. */
    override suspend fun logout() = Unit
}

/** The provider repository for a social log-in type. */
class GetSocialLoginRepositoryUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val appInfo: AppInfo,
) : UseCase<Session, SocialLoginRepository>(dispatcher) {
    override suspend fun execute(params: Session): SocialLoginRepository = when (params) {
        Session.FACEBOOK -> FacebookLoginModule.createRepository(FacebookLoginModule.createDataSource())
        Session.APPLE -> AppleLoginRepository(AppleSignInManager(appInfo))
        Session.GOOGLE -> throw UnsupportedOperationException("$params log-in is not in this app")
    }
}
