package unnamed

import unnamed.Buffer

object WebSocketProtocol {
    /**
     * XORs the bytes under the cursor with the repeating key.
     * @param cursor The unsafecursor to perform writes to.
     * @param key Byte array used as mask.
     */
    fun unmask(cursor: Buffer.UnsafeCursor, key: ByteArray) {
        // i carries the key position across cursor segments, so the mask continues where the last
        // segment ended.
        var i = 0
        val length = key.size
        // do-while unmasks the current segment before advancing.
        do {
            cursor.data?.run {
                for (idx in cursor.start until cursor.end) {
                    // An empty key throws on the first byte (modulo by zero).
                    val keyIndex = i % length
                    this[idx] = (this[idx].toInt() xor key[keyIndex].toInt()).toByte()
                    // Keeping i at most key.size stops it from growing without bound.
                    i = keyIndex + 1
                }
            }
        } while (cursor.next() != -1)
    }

    /**
     * Returns `null` if `code` should be transmitted, and a non-null string explaining why `code` is invalid
     * otherwise.
     */
    fun closeCodeError(code: Int): String? {
        // Valid range is [1000, 5000) minus 1004–1006 and 1015–2999.
        when {
            code in 1004..1006 -> return "Code $code is reserved and may not be used."
            code in (1015..2999) -> return "Code $code is reserved and may not be used."
            code < 1000 || code >= 5000 -> return "Code must be in range [1000,5000): $code"
            else -> return null
        }
    }

    fun checkCloseCode(i: Int) {
        closeCodeError(i)?.run {
            throw IllegalArgumentException(this)
        }
    }

}
