package unnamed

/** The app's screens, by the name their screen views are logged under. */
enum class ScreenName(val fragmentName: String) {
    MAIN_GAME("GameContainerFragment"),
    GAME("GameFragment"),
    GAME_MAP("GameMapFragment"),
    HELP_PREFERENCES("HelpPreferencesFragment")
}
