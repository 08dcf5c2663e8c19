package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class AppleSignInManager(private val appInfo: AppInfo) {
    
    lateinit var appleConfiguration: AppleSignInConfiguration

    /**
     * Suspends until the listener resumes. A user cancel comes back as an ErrorResult with the
     * message "cancel".
     */
    suspend fun signIn(socialLoginHandler: SocialLoginHandler): LoginOutcome<AppleAuthResult, Throwable> =
        suspendCancellableCoroutine {
            // Rebuilt on every call, so this property is set only once signIn has run.
            appleConfiguration = AppleSignInConfiguration.Builder()
                .setClientId(appInfo.appleSettings.clientId)
                .setRedirectUri(appInfo.appleSettings.redirectUri)
                .setScope(AppleSignInConfiguration.Scope.ALL)
                .setResponseMode(AppleSignInConfiguration.ResponseMode.ALL)
                .build()

            val authResultCallback = AppleSignInCallback(it)
            val appleSignInLauncher = AppleSignInLauncher()

            appleSignInLauncher.signIn(
                socialLoginHandler.activity,
                appleConfiguration,
                authResultCallback,
            )
        }

    /**
     * Each listener method resumes the continuation once, and the cancellation handler does
     * nothing.
     */
    class AppleSignInCallback(private val continuation: CancellableContinuation<LoginOutcome<AppleAuthResult, Throwable>>) :
        AppleSignInListener {

        override fun onSuccess(authorizationCode: String, idToken: String) {
            continuation.resume(
                OkResult(AppleAuthResult(authorizationCode, idToken)), onCancellation = {}
            )
        }

        override fun onError(error: Throwable) {
            continuation.resume(
                ErrorResult(error), onCancellation = {}
            )
        }

        override fun onCancel() {
            continuation.resume(
                ErrorResult(Throwable("cancel")), onCancellation = {}
            )
        }
    }
}
