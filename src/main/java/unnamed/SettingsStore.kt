package unnamed

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's settings, each under one name: temperamentPref the theme, themePref the precision,
 * instrumentPref the reference pitch A4, settingsPref the noise filter, displayPref the sound
 * effects switch.
 */
@Singleton
class SettingsStore @Inject constructor(@ApplicationContext context: Context) {

    companion object {
        /** The store last built, for callers that are not injected. */
        @JvmStatic
        lateinit var instance: SettingsStore
            private set

        /** The file the settings live in, for flags kept beside them. */
        @JvmStatic
        fun get(context: Context): SharedPreferences =
            context.getSharedPreferences("PREFERENCES_KEY", Context.MODE_PRIVATE)

        const val SHOW_ONBOARDING = "SHOW_ONBOARDING"
    }

    private val sharedPreferences: SharedPreferences
    val instrumentPref: InstrumentPreference
    val temperamentPref: TemperamentPreference
    val displayPref: SoundsPreference
    val themePref: ThemePreference
    val settingsPref: SettingsPreference
    val notificationPref: NotificationPreference

    init {
        sharedPreferences = get(context)

        instrumentPref = InstrumentPreference(sharedPreferences)
        temperamentPref = TemperamentPreference(sharedPreferences)
        displayPref = SoundsPreference(sharedPreferences)
        themePref = ThemePreference(sharedPreferences)
        settingsPref = SettingsPreference(sharedPreferences)
        notificationPref = NotificationPreference(sharedPreferences)
        instance = this
    }

    private val tuningStateEvents = SettingEvents<TuningState>()
    private val instrumentNameEvents = SettingEvents<String>()

    /** Told when the string-by-string tuning must start over. */
    fun tuningState(): SettingEvents<TuningState> = tuningStateEvents

    /** Told when the name of the chosen instrument changes. */
    fun instrumentName(): SettingEvents<String> = instrumentNameEvents

    /**
     * Whether the onboarding is still to show at start, as [InterstitialPolicy.shouldShowOnboarding]
     * reads it: true on a fresh install, false once the onboarding is left.
     */
    fun setShowOnboarding(show: Boolean) {
        sharedPreferences.edit().putBoolean(SHOW_ONBOARDING, show).apply()
    }

    fun resetSettings(resetPinned: Boolean = false) {
        // The default reset also clears debug settings and temperament. A reset with resetPinned
        // keeps them and is the only kind that logs RESTORE_DEFAULTS.
        if (!resetPinned) {
            DebugSettings.clear()
            temperamentPref.value = ThemeMode.defaultValue()
        }

        instrumentPref.value = A4Frequency.defaultValue()
        displayPref.value = SwitchState.defaultState()
        themePref.value = Precision.defaultValue()
        settingsPref.value = ThresholdValueType.defaultValue()
        notificationPref.value = SwitchState.defaultState()
        tuningStateEvents.post(TuningState.SETTINGS_RESET)

        if (resetPinned) {
            AnalyticsTracker.logPreferenceEvent(PreferenceType.RESTORE_DEFAULTS, null, null)
        }
    }
}
