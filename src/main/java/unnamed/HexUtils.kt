package unnamed

import unnamed.Buffer

/**
 * Lowercase digits indexed by nibble value, so HEX_DIGITS[10] is 'a'.
 */
val HEX_DIGITS =
  charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Delegates to computeByteOffset; the result, including -1, is defined there.
 */
fun byteOffsetOf(bs: ByteArray, codePointCount: Int): Int {
  return computeByteOffset(bs, codePointCount)
}

/**
 * Counts the UTF-16 chars taken by the first `codePointCount` code points of the UTF-8 bytes `s`.
 *
 * @return that count (or the count for all of `s` if it holds fewer code points), or -1 if a
 *   malformed sequence or a control character other than `\n` and `\r` comes first.
 */
private fun computeByteOffset(s: ByteArray, codePointCount: Int): Int {
  var pos = 0
  var byteOffset = 0

  var codePointCounter = 0
  while (pos < s.size) {
    val c = s[pos].toInt()

    // A non-negative c is ASCII. A negative c has its high bit set, so it is a lead byte or an
    // invalid byte.
    if (c >= 0) {
      // The count is checked before the next character is validated, so a malformed character just
      // past the target does not turn the result into -1.
      if (codePointCounter == codePointCount) {
        return byteOffset
      }
      if ((c != '\n'.code && c != '\r'.code && (c in 0..31 || c in 127..159)) ||
        (c == 65533)
      ) {
        return -1
      }
      byteOffset += if (c < 0x10000) 1 else 2
      codePointCounter++
      pos++
      while (pos < s.size) {
        val d = s[pos].toInt()
        if (d < 0) break // Not an ASCII character.
        if (codePointCounter == codePointCount) {
          return byteOffset
        }
        if ((d != '\n'.code && d != '\r'.code && (d in 0..31 || d in 127..159)) ||
          (d == 65533)
        ) {
          return -1
        }
        byteOffset += if (d < 0x10000) 1 else 2
        codePointCounter++
        pos++
      }
    } else {
      when {
        // Bytes are sign-extended, so the patterns are negative: 0xC0 through 0xDF shifted right
        // by 5 all give -2.
        c shr 5 == -2 -> { // 110x xxxx, 1 more byte
          val utf8Size = 2
          // The input ends before the sequence is complete.
          if (s.size <= pos + utf8Size - 1) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Expected a continuation byte.
          }
          val b1 = s[pos + 1].toInt()
          if (b1 and 0xc0 != 0x80) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Expected a continuation byte.
          }
          // The xor constant cancels the sign-extension bits and the marker bits. For example, C3
          // A9 gives c = -61 and b1 = -87, and the result is 0xE9.
          var codePoint = (c shl 6) xor b1 xor 0x0000_0f80
          // A two-byte form below 128 is an overlong encoding of an ASCII value.
          if (codePoint < 128) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Value is not canonical.
          }
          if (codePointCounter == codePointCount) {
            return byteOffset
          }
          if ((codePoint != '\n'.code && codePoint != '\r'.code &&
              (codePoint in 0..31 || codePoint in 127..159)) ||
            (codePoint == 65533)
          ) {
            return -1
          }
          byteOffset += if (codePoint < 0x10000) 1 else 2
          codePointCounter++
          pos += utf8Size
        }
        c shr 4 == -2 -> { // 1110 xxxx, 2 more bytes
          val utf8Size = 3
          if (s.size <= pos + utf8Size - 1) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Expected a continuation byte.
          }
          val b1 = s[pos + 1].toInt()
          if (b1 and 0xc0 != 0x80) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Expected a continuation byte.
          }
          val b2 = s[pos + 2].toInt()
          if (b2 and 0xc0 != 0x80) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Expected a continuation byte.
          }
          // The xor constant clears the sign bits and the 1110/10/10 markers, and leaves the
          // 16-bit value.
          var codePoint = (c shl 12) xor (b1 shl 6) xor b2 xor 0xfffe1f80.toInt()
          if (codePoint < 0x800) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Value is not canonical.
          }
          // Values in 0xD800 to 0xDFFF are surrogate halves, which may not be encoded directly in
          // UTF-8.
          if (codePoint in 0xd800..0xdfff) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Value is a surrogate.
          }
          if (codePointCounter == codePointCount) {
            return byteOffset
          }
          if ((codePoint != '\n'.code && codePoint != '\r'.code &&
              (codePoint in 0..31 || codePoint in 127..159)) ||
            (codePoint == 65533)
          ) {
            return -1
          }
          byteOffset += if (codePoint < 0x10000) 1 else 2
          codePointCounter++
          pos += utf8Size
        }
        c shr 3 == -2 -> { // 1111 0xxx, 3 more bytes
          val utf8Size = 4
          if (s.size <= pos + utf8Size - 1) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Expected a continuation byte.
          }
          val b1 = s[pos + 1].toInt()
          if (b1 and 0xc0 != 0x80) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Expected a continuation byte.
          }
          val b2 = s[pos + 2].toInt()
          if (b2 and 0xc0 != 0x80) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Expected a continuation byte.
          }
          val b3 = s[pos + 3].toInt()
          if (b3 and 0xc0 != 0x80) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Expected a continuation byte.
          }
          var codePoint =
            (c shl 18) xor (b1 shl 12) xor (b2 shl 6) xor b3 xor 0x381f80
          // Four-byte lead bytes can encode values up to 0x1FFFFF, which is beyond the Unicode
          // limit.
          if (codePoint > 0x10ffff) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Value is out of range.
          }
          if (codePoint in 0xd800..0xdfff) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Value is a surrogate.
          }
          if (codePoint < 0x10000) {
            return if (codePointCounter == codePointCount) byteOffset else -1 // Value is not canonical.
          }
          if (codePointCounter == codePointCount) {
            return byteOffset
          }
          if ((codePoint != '\n'.code && codePoint != '\r'.code &&
              (codePoint in 0..31 || codePoint in 127..159)) ||
            (codePoint == 65533)
          ) {
            return -1
          }
          // Code points at or above 0x10000 need a surrogate pair, so they add 2. For example, F0
          // 9F 98 80 (U+1F600) adds 2.
          byteOffset += if (codePoint < 0x10000) 1 else 2
          codePointCounter++
          pos += utf8Size
        }
        else -> {
          // A stray continuation byte (10xx xxxx) or a lead byte of 0xF8 or above cannot start a
          // code point.
          if (codePointCounter == codePointCount) {
            return byteOffset
          }
          return -1
        }
      }
    }
  }

  // The input held fewer than codePointCount code points, so the count for all of s is returned.
  return byteOffset
}

/** Writes `byteCount` bytes of this, starting at `offset`, to `buffer`. */
fun ByteData.writeTo(buffer: Buffer, offset: Int, byteCount: Int) {
  buffer.write(bytes(), offset, byteCount)
}

fun hexDigitToInt(c: Char): Int = parseHexDigit(c)

/**
 * Accepts either case, so 'B' and 'b' both give 11. Any other character throws.
 */
private fun parseHexDigit(c: Char): Int {
  return when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $c")
  }
}
