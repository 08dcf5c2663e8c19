package unnamed

import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * Cleans a raw certificate chain into a list of certificates.
 */
abstract class CertificateChainCleaner {
    /**
     * Returns a cleaned version of `chain` for `hostname`.
     *
     * @throws javax.net.ssl.SSLPeerUnverifiedException if the chain cannot be cleaned.
     */
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    /**
     * a builds a new cleaner from Platform.get() on every call; nothing is cached here.
     */
    companion object {
        /**
         * Returns the current platform's certificate chain cleaner for `trustManager`.
         */
        fun a(trustManager: X509TrustManager): CertificateChainCleaner = Platform.get().buildCertificateChainCleaner(trustManager)
    }
}
