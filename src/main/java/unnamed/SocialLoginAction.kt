/*
 * Lists the three social login flows, which are sign in, sign up and account linking, and each one
 * carries a SocialLoginHandler.
 */
package unnamed

sealed class SocialLoginAction {
    class SignInAction(val socialLoginHandler: SocialLoginHandler) : SocialLoginAction()
    class SignUpAction(val socialLoginHandler: SocialLoginHandler) : SocialLoginAction()
    class LinkAccountAction(val socialLoginHandler: SocialLoginHandler) : SocialLoginAction()
}
