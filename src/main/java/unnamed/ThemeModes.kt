package unnamed

import androidx.appcompat.app.AppCompatDelegate

object ThemeModes {
    /** [mode] is one of AppCompatDelegate's MODE_NIGHT_* values. */
    fun setDefaultMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
