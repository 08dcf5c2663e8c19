/*
 * Runs the Facebook login flow as a suspending call and turns the SDK callback result into a
 * LoginOutcome. A LoginResultCallback is registered on the helper's own CallbackManager before
 * login starts, and the continuation is resumed from onSuccess, onError or onCancel.
 */
package unnamed

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class FacebookLoginHelper {
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    suspend fun loginWithFacebook(socialLoginHandler: SocialLoginHandlerImpl): LoginOutcome<LoginResult, FacebookException> {
        return suspendCancellableCoroutine { continuation ->
            LoginManager.getInstance().registerCallback(callbackManager,
                    LoginResultCallback(continuation))
            LoginManager.getInstance().logInWithReadPermissions(socialLoginHandler.activity,
                    callbackManager,
                    listOf("email", "public_profile"))
        }
    }

    suspend fun logOut() = LoginManager.getInstance().logOut()

    private class LoginResultCallback(
            private val continuation: CancellableContinuation<LoginOutcome<LoginResult, FacebookException>>,
    ) : FacebookCallback<LoginResult> {
        // Cancellation is reported as a FacebookException with the message "cancel", so callers
        // get an error outcome; the empty lambdas ignore coroutine cancellation.
        override fun onCancel() = continuation.resume(FacebookException("cancel").err) {}

        override fun onError(error: FacebookException) = continuation.resume(error.err) {}

        override fun onSuccess(result: LoginResult) = continuation.resume(result.ok) {}

    }
}
