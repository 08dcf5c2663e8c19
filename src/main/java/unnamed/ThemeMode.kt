/*
 * Light or dark theme with its display name; toggle flips it, and DARK is the default.
 */
package unnamed

import com.fennenex.afinadorlite.R

/** The app's colour theme. */
enum class ThemeMode(val nameRes: Int) {
    LIGHT(R.string.theme_light), DARK(R.string.theme_dark);

    fun toggle() = if (this == LIGHT) DARK else LIGHT

    companion object {
        @JvmStatic
        fun defaultValue() = DARK
    }
}
