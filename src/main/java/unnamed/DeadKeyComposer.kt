package unnamed

import android.view.KeyCharacterMap
import android.view.KeyEvent

internal class DeadKeyComposer {
  /**
   * Holds the accent from the last dead key until the next key uses it; null when none is waiting.
   */
  private var pendingDeadKey: Int? = null

  fun composeDeadKey(event: KeyEvent): Int? = event.composeDeadKey()

  private fun KeyEvent.composeDeadKey(): Int? {
    val unicodeChar = unicodeCharOf(this)
    // A dead key sends nothing. A second dead key in a row replaces the waiting accent instead of
    // combining with it.
    if (unicodeChar and KeyCharacterMap.COMBINING_ACCENT != 0) {
      // This key event contains a combining accent, we should stash it and wait
      // for the next key before combining the two chars
      pendingDeadKey = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
      return null
    }

    pendingDeadKey?.let { pendingDeadKey ->
      // The dead key stash is consumed
      this@DeadKeyComposer.pendingDeadKey = null

      // Figure out what the char would be with the stashed accent
      // and send that instead
      val accent = KeyCharacterMap.getDeadChar(pendingDeadKey, unicodeChar)
      // getDeadChar returns 0 when the accent and char cannot be combined.
      return if (accent != 0) {
        accent.toInt()
      } else {
        // no combined char exists, so the plain char is sent
        unicodeChar
      }
    }

    // We are good to send the key event forward
    return unicodeChar
  }
}
