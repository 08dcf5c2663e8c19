/*
 * Data holder pairing a Session-typed provider with a token string.
 */
package unnamed

data class SocialLoginInput(val socialLoginProvider: Session, val token: String)
