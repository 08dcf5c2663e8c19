package unnamed

import android.content.Context
import android.content.SharedPreferences

class SettingsStore(context: Context) {

    private val sharedPreferences: SharedPreferences
    val referencePitchPref: ReferencePitchPreference
    private val referencePitch: Float
    val instrumentPref: InstrumentPreference
    val temperamentPref: TemperamentPreference
    val displayPref: DisplayPreference
    val themePref: ThemePreference
    val settingsPref: SettingsPreference
    val notificationPref: NotificationPreference

    init {
        sharedPreferences = context.getSharedPreferences("PREFERENCES_KEY", Context.MODE_PRIVATE)

        referencePitchPref = ReferencePitchPreference(sharedPreferences)
        // Read once here, before SettingsPreference is built with it. Later changes to
        // referencePitchPref do not update this field.
        referencePitch = (referencePitchPref.readValue() as Number).toFloat()
        instrumentPref = InstrumentPreference(sharedPreferences)
        temperamentPref = TemperamentPreference(sharedPreferences)
        displayPref = DisplayPreference(sharedPreferences)
        themePref = ThemePreference(sharedPreferences)
        settingsPref = SettingsPreference(sharedPreferences, referencePitch)
        notificationPref = NotificationPreference(sharedPreferences)
    }

    fun resetSettings(resetPinned: Boolean = false) {
        // The default reset also clears debug settings and temperament. A reset with resetPinned
        // keeps them and is the only kind that logs RESTORE_DEFAULTS.
        if (!resetPinned) {
            DebugSettings.DEFAULT.reset()
            temperamentPref.value = Temperament.defaultValue()
        }

        instrumentPref.value = Instrument.defaultValue()
        displayPref.value = SwitchState.defaultValue()
        themePref.value = AppTheme.defaultValue()
        settingsPref.value = TunerSettings.defaultValue()
        // The reference pitch is stored apart from settingsPref, so it is set to the same default
        // here.
        referencePitchPref.value = TunerSettings.defaultValue().referencePitch()
        notificationPref.value = AppDefaults.notificationDefaults().defaultValue()

        if (resetPinned) {
            AnalyticsTracker.logPreferenceEvent(AnalyticsEvent.RESTORE_DEFAULTS, null, null)
        }
    }
}
