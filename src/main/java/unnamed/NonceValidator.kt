/*
 * Accepts a nonce only when it is non-null, non-empty and has no space characters.
 */
package unnamed

object NonceValidator {
    @JvmStatic
    fun isValidNonce(nonce: String?): Boolean {
        if (nonce.isNullOrEmpty()) {
            return false
        }
        return !nonce.contains(' ')
    }
}
