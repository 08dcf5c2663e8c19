/*
 * Forwards to StringBuilder's member appendCodePoint, which Kotlin picks over this extension.
 */
package unnamed

fun StringBuilder.appendCodePoint(codePoint: Int): StringBuilder {
    return appendCodePoint(codePoint)
}
