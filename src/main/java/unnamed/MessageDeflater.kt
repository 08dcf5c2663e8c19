package unnamed

import java.io.Closeable
import java.util.zip.Inflater

/**
 * Decompresses WebSocket messages. The buffer and the [InflaterSource] are kept across
 * messages; the [Inflater] is reset before each message when [noContextTakeover] is set.
 */
class MessageDeflater(
  private val noContextTakeover: Boolean
) : Closeable {
  private val deflatedBuffer = Buffer()

  private val inflater = Inflater(true)
  private val inflaterSource = InflaterSource(deflatedBuffer, inflater)

  fun deflate(buffer: Buffer) {
    // Holds only if the previous call drained every byte it wrote.
    require(deflatedBuffer.size == 0L)

    if (noContextTakeover) {
      // Dropping the inflater's history makes each message decompress on its own.
      inflater.reset()
    }

    // write 0x00 0x00 0xff 0xff at the end to indicate end of stream
    deflatedBuffer.writeAll(buffer)
    // Restores the empty-block tail that permessage-deflate senders strip.
    deflatedBuffer.writeInt(0x0000ffff)

    // Read until the inflater has consumed every byte written to the buffer.
    val remainingBytes = inflater.bytesRead + deflatedBuffer.size
    do {
      // Inflated output goes back into the caller's buffer, which writeAll left empty.
      inflaterSource.read(buffer, Long.MAX_VALUE)
    } while (inflater.bytesRead < remainingBytes)
  }

  override fun close() = inflaterSource.close()
}
