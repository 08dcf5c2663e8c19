package unnamed

/** Why the string-by-string tuning starts over. */
enum class TuningState {
    /** The settings went back to their defaults, and with them the reference pitch. */
    SETTINGS_RESET
}
