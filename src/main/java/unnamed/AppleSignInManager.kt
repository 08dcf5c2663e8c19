/*
 * Turns a callback-based Apple sign-in flow into a suspend call. signIn builds a configuration
 * from appInfo's Apple settings and launches the flow on the activity's fragment manager. It then
 * suspends until AppleSignInCallback resumes with either the authorization code or an error.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleCallback
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleConfiguration
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class AppleSignInManager(private val appInfo: AppInfo) {
    
    lateinit var appleConfiguration: SignInWithAppleConfiguration

    suspend fun signIn(socialLoginHandler: SocialLoginHandler): LoginOutcome<AppleAuthResult, Throwable> =
        suspendCancellableCoroutine {
            // Rebuilt on every call, so this property is set only once signIn has run.
            // The library asks for the code response (response_type=code) itself.
            appleConfiguration = SignInWithAppleConfiguration.Builder()
                .clientId(appInfo.appleSettings.clientId)
                .redirectUri(appInfo.appleSettings.redirectUri)
                .scope("name email")
                .build()

            val authResultCallback = AppleSignInCallback(it)
            val appleSignInLauncher = AppleSignInLauncher()

            // socialLoginHandler.activity must be a FragmentActivity, because the cast throws
            // ClassCastException otherwise.
            appleSignInLauncher.signIn(
                (socialLoginHandler.activity as FragmentActivity).supportFragmentManager,
                appleConfiguration,
                authResultCallback,
            )
        }

    /**
     * All three outcomes resume the one continuation that signIn supplies. The empty
     * onCancellation means nothing is released if the coroutine was already cancelled.
     */
    class AppleSignInCallback(private val continuation: CancellableContinuation<LoginOutcome<AppleAuthResult, Throwable>>) :
        SignInWithAppleCallback {

        override fun onSignInWithAppleSuccess(authorizationCode: String) {
            continuation.resume(
                OkResult(AppleAuthResult(authorizationCode)), onCancellation = {}
            )
        }

        override fun onSignInWithAppleFailure(error: Throwable) {
            continuation.resume(
                ErrorResult(error), onCancellation = {}
            )
        }

        override fun onSignInWithAppleCancel() {
            // Cancellation is reported as an ErrorResult whose Throwable message is "cancel", so
            // callers can tell it apart from a failure only by that message.
            continuation.resume(
                ErrorResult(Throwable("cancel")), onCancellation = {}
            )
        }
    }
}
