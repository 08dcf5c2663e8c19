package unnamed

/** The app's home tabs, as logged by AnalyticsTracker.logHomeSelected. */
enum class HomeType {
    POINTER, STRING_BY_STRING, GAMES, PLUS, HELP_AND_SETTINGS
}
