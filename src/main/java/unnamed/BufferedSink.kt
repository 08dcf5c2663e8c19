/*
 * Declares a byte sink that is also a NIO WritableByteChannel and exposes a Buffer through
 * getBuffer. Most write and emit methods return a BufferedSink, so calls can be chained. Each is
 * marked @Throws(IOException), so Java callers must handle the checked exception.
 */
package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel

interface BufferedSink : Sink, WritableByteChannel {
    fun getBuffer(): Buffer

    /**
     * The emit methods return a BufferedSink like the writes do, so a chain of writes can end with
     * an emit.
     */
    @kotlin.jvm.Throws(IOException::class)
    fun emitCompleteSegments(): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun emitBuffered(): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun write(byteString: ByteString): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun write(source: ByteArray): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink

    /**
     * Unlike the other writes, this returns a Long instead of the sink, so it ends a call chain.
     */
    @kotlin.jvm.Throws(IOException::class)
    fun writeAllFrom(source: Source): Long

    @kotlin.jvm.Throws(IOException::class)
    fun writeByte(b: Int): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun writeShort(s: Int): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun writeInt(i: Int): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun writeLong(v: Long): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun writeText(string: String): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun writeTextRange(
        string: String,
        beginIndex: Int,
        endIndex: Int
    ): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    fun writeDecimal(v: Long): BufferedSink

    @kotlin.jvm.Throws(IOException::class)
    override fun flush()
}
