/*
 * An HTTP request that can only be made through its Builder, because the constructor is private.
 */
package unnamed

class HttpRequest private constructor(
    val method: HttpMethod,
    val url: String,
    val headers: List<HttpHeader>,
    val body: OutgoingBody?
) {

    class Builder(private val method: HttpMethod, private val url: String) {

        private val headers = mutableListOf<HttpHeader>()
        private var body: OutgoingBody? = null

        fun addHeaders(headers: List<HttpHeader>) = apply {
            this.headers.addAll(headers)
        }

        fun setBody(body: OutgoingBody) = apply {
            this.body = body
        }

        /**
         * Copies the headers, so later addHeaders calls on this builder don't change requests
         * already built.
         */
        fun build() = HttpRequest(
            method,
            url,
            headers.toList(),
            body
        )
    }
}
