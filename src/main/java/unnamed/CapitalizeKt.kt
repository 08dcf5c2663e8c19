/*
 * Title-cases one character, returning a string because uppercasing can expand it into several
 * characters.
 */
package unnamed

import java.util.Locale

internal fun Char.titlecaseImpl(): String {
    val uppercaseString = this.uppercase()
    return if (uppercaseString.length > 1) {
        if (this == '\u0149') {
            uppercaseString
        } else {
            // Only the first character stays uppercase.
            uppercaseString[0] + uppercaseString.substring(1).lowercase(Locale.ROOT)
        }
    } else {
        this.titlecaseChar().toString()
    }
}
