/*
 * Gives each menu item a fixed id, reused as its order, and an Android framework title string.
 */
package unnamed

import android.R

/**
 * Items of the text edit menu.
 */
enum class EditMenuItem(val id: Int) {
  Copy(0),

  Paste(1),

  Cut(2),

  SelectAll(3);

  val order: Int
    get() = id

  fun getTitleResource(): Int =
    when (this) {
      Copy -> R.string.copy
      Paste -> R.string.paste
      Cut -> R.string.cut
      SelectAll -> R.string.selectAll
    }
}
