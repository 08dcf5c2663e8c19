package unnamed

/** The settings whose changes are logged (AnalyticsTracker.logPreferenceEvent). */
enum class PreferenceType {
    SOUNDS, RESTORE_DEFAULTS
}
