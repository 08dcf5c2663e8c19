package unnamed

/**
 * The main screen's tabs; [tag] names each tab's fragment, and the audio tabs keep the microphone
 * running while they are shown.
 */
enum class HomeType(val tag: String, val isAudioFragment: Boolean) {
    POINTER("pointer", true),
    STRING_BY_STRING("string_by_string", true),
    GAMES("games", false),
    HELP_AND_SETTINGS("help_and_settings", false),
    PLUS("plus", false)
}
