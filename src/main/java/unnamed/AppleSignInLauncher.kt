/*
 * Starts the Sign in with Apple web flow: signIn forwards to startSignInFlow, which builds a
 * SignInWithAppleService from the fragment manager, configuration and callback and shows it, so
 * the outcome reaches the caller only through the callback.
 */
package unnamed

import androidx.fragment.app.FragmentManager
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleCallback
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleConfiguration
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleService

class AppleSignInLauncher {
    companion object

    public open fun signIn(manager: FragmentManager, configuration: SignInWithAppleConfiguration, callback: SignInWithAppleCallback) {
        this.startSignInFlow(manager, configuration, callback)
    }

    fun startSignInFlow(manager: FragmentManager, configuration: SignInWithAppleConfiguration, callback: SignInWithAppleCallback) {
        // The fixed string is the fragment tag the dialog is shown under in the given manager.
        SignInWithAppleService(manager, "SignInWithAppleButton-SignInWebViewDialogFragment", configuration, callback).show()
    }
}
