/*
 * Finds the next and previous character boundaries in a string. The object from getEmojiCompat is
 * asked first, and when it is absent or answers -1, a java.text.BreakIterator character instance
 * is used instead.
 */
package unnamed

import androidx.emoji2.text.c
import java.text.BreakIterator
import kotlin.math.max

fun String.followingBoundary(index: Int): Int {
    val emojiCompatNext = getEmojiCompat()?.d(this, index)?.takeIf { it != -1 }
    if (emojiCompatNext != null) {
        return emojiCompatNext
    }
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(this)
    return iterator.following(index)
}

fun String.precedingBoundary(index: Int): Int {
    val emojiCompatPrev =
        getEmojiCompat()?.f(this, max(0, index - 1))?.takeIf { it != -1 }
    if (emojiCompatPrev != null) {
        return emojiCompatPrev
    }
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(this)
    return iterator.preceding(index)
}

internal fun getEmojiCompat(): c? {
    // The singleton is only fetched once it is configured, and only returned when its load state is 1.
    return if (c.k()) c.c().takeIf { it.g() == 1 } else null
}
