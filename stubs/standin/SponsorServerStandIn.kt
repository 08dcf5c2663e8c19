// Plain stand-in of the sponsor validation server (a licence server, not served here): it listens
// on this machine at the port of R.string.patrocine_api_url and refuses every request. A validation
// answers {"response":false}; the sponsor JWT, account link and YouTube check answer 401.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

object SponsorServerStandIn {
    private var server: HttpServer? = null

    fun start(port: Int = 8089) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/") { exchange ->
                val refusal = exchange.requestURI.path == "/patrocine/validate"
                val body = (if (refusal) """{"response":false}""" else """{"error":"unauthorized"}""").toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(if (refusal) 200 else 401, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }
}
