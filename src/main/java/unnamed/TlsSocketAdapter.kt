/*
 * Platform TLS hook: tests support and socket match, configures hostname and protocols, and reads
 * the selected one.
 */
package unnamed

import javax.net.ssl.SSLSocket

interface TlsSocketAdapter {
	fun isSupported(): Boolean

	fun matchesSocket(sslSocket: SSLSocket): Boolean

	fun getSelectedProtocol(sslSocket: SSLSocket): String?

	fun configureTls(sslSocket: SSLSocket, hostname: String, protocols: List<Protocol>)
}
