package unnamed

/** The screens whose views are logged, each under its fragment's name. */
enum class ScreenType(val fragmentName: String) {
    TUNER_POINTER("TunerPointer"),
    TUNER_STRING_BY_STRING("TunerStringByString"),
    HELP_PREFERENCES("HelpPreferences"),
    GAME_MAP("GameMapFragment"),
    MAIN_GAME("GameContainerFragment"),
    GAME("GameFragment")
}
