/*
 * A request body that reports its type and length and writes itself to a sink.
 */
package unnamed

import java.io.IOException
import unnamed.BufferedSink

interface OutgoingBody {
    val contentType: String?
    val contentLength: Long

    @Throws(IOException::class)
    fun writeTo(sink: BufferedSink)
}
