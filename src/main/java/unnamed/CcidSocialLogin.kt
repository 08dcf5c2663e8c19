package unnamed

import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import dagger.hilt.android.qualifiers.ApplicationContext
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

/** Google's sign-in through Credential Manager: the ID token Google gives for the account the user picks. */
class GoogleLoginRepository(private val context: Context, private val appInfo: AppInfo) : SocialLoginRepository {
    override suspend fun invoke(handler: SocialLoginHandler): LoginOutcome<LoginToken, Throwable>? {
        // The token is issued for the account server's client id, which checks it.
        val option = GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(false).setServerClientId(appInfo.googleServerClientId).build()
        return try {
            val credential = CredentialManager.create(context).getCredential(handler.activity, GetCredentialRequest(listOf(option))).credential
            OkResult(LoginToken(GoogleIdTokenCredential.createFrom(credential.data).idToken, TokenType.SOCIAL))
        } catch (e: GetCredentialCancellationException) {
            null
        } catch (e: GetCredentialException) {
            ErrorResult(e)
        } catch (e: GoogleIdTokenParsingException) {
            ErrorResult(e)
        }
    }

    /** Tells the credential providers the user signed out; the app's own log-out goes on if they cannot. */
    override suspend fun logout() {
        try {
            CredentialManager.create(context).clearCredentialState(ClearCredentialStateRequest())
        } catch (e: ClearCredentialException) {
        }
    }
}

/** The provider repository for a social log-in type. */
class GetSocialLoginRepositoryUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val appInfo: AppInfo,
    @ApplicationContext private val context: Context,
) : UseCase<Session, SocialLoginRepository>(dispatcher) {
    override suspend fun execute(params: Session): SocialLoginRepository = when (params) {
        Session.FACEBOOK -> FacebookLoginModule.createRepository(FacebookLoginModule.createDataSource())
        Session.APPLE -> AppleLoginRepository(AppleSignInManager(appInfo))
        Session.GOOGLE -> GoogleLoginRepository(context, appInfo)
    }
}
