package unnamed

import androidx.fragment.app.FragmentManager
import com.fennenex.ccid.applelogin.SignInWithAppleService

class AppleSignInLauncher {
    companion object

    /**
     * Only delegates to startSignInFlow.
     */
    public open fun signIn(manager: FragmentManager, configuration: AppleSignInConfiguration, callback: AppleSignInCallback) {
        this.startSignInFlow(manager, configuration, callback)
    }

    fun startSignInFlow(manager: FragmentManager, configuration: AppleSignInConfiguration, callback: AppleSignInCallback) {
        // Each call creates and starts a fresh service, and nothing is kept between calls.
        SignInWithAppleService(manager, "SignInWithAppleButton-SignInWebViewDialogFragment", configuration, callback).startSignIn()
    }
}
