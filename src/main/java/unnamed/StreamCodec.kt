package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Reads and writes a T over Java byte streams.
 */
interface StreamCodec<T> {
    val result: T

    // Consumes the input stream and returns the T
    suspend fun read(input: InputStream): T

    // Writes T to the output stream.
    @Throws(IOException::class)
    suspend fun write(t: T, output: OutputStream)
}
