package unnamed

/**
 * A writing interface for text.
 */
internal interface TextWriter {
  /**
   * Sink for text output, one method per value kind.
   */
  fun writeChar(value: Char)

  fun writeString(value: String)

  fun writeRawString(value: String)

  fun writeLong(value: Long)
}
