/*
 * Writes JSON primitives and names to a TextWriter. Byte, short and int widen to Long for
 * writeLong. Double, float and boolean are written as raw toString text, and strings also go
 * through the raw path. Only writeName uses writer.writeString. atStart and the empty block hooks
 * let subclasses track position and add layout.
 */
package unnamed

open class JsonValueWriter(val writer: TextWriter) {
    /**
     * Starts true, and is changed only by resetAtStart and clearAtStart here.
     */
    var atStart: Boolean = true

    open fun resetAtStart() {
        atStart = true
    }

    open fun clearAtStart() {
        atStart = false
    }

    fun writeChar(value: Char) = writer.writeChar(value)
    open fun writeByte(value: Byte) = writer.writeLong(value.toLong())
    open fun writeShort(value: Short) = writer.writeLong(value.toLong())
    open fun writeInt(value: Int) = writer.writeLong(value.toLong())
    open fun writeLong(value: Long) = writer.writeLong(value)
    open fun writeDouble(value: Double) = writer.writeRawString(value.toString())
    open fun writeFloat(value: Float) = writer.writeRawString(value.toString())
    open fun writeBoolean(value: Boolean) = writer.writeRawString(value.toString())
    fun writeString(value: String) = writer.writeRawString(value)
    fun writeName(value: String) = writer.writeString(value)

    // No-op hooks that subclasses may override.
    open fun beginBlock() {
    }
    open fun endBlock() {
    }

}
