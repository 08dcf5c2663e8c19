package unnamed

/** The app's colour theme. */
enum class ThemeMode {
    LIGHT, DARK;

    fun toggle() = if (this == LIGHT) DARK else LIGHT

    companion object {
        @JvmStatic
        fun defaultValue() = DARK
    }
}
