/*
 * Declares stored tuner settings as PreferenceValue subclasses. Each one fixes its
 * SharedPreferences key, its stored type and default, and how its value converts to and from what
 * is stored. Enum settings are stored by name and read back with valueOf or SwitchState.fromValue;
 * the reference pitch is stored as its Float frequency. ThemePreference and InstrumentPreference
 * push each new value into TuningCalculator from onChanged.
 */
package unnamed

import android.content.SharedPreferences
import kotlin.reflect.KClass

/** The theme (SettingsStore.temperamentPref). */
class TemperamentPreference(override val sharedPreferences: SharedPreferences) : PreferenceValue<ThemeMode, String>() {
    override val valueType: KClass<String> = String::class
    /**
     * The default is kept in stored form, as the default enum constant's name, so it goes through
     * deserialize like any stored value.
     */
    override val defaultValue: String = ThemeMode.defaultValue().name
    override val key: String = "THEME_KEY"
    override fun serialize(value: ThemeMode): String = value.name
    /**
     * valueOf throws IllegalArgumentException if the stored name matches no ThemeMode constant.
     */
    override fun deserialize(value: String): ThemeMode = ThemeMode.valueOf(value)
}

/** The precision, the in-tune tolerance (SettingsStore.themePref). */
class ThemePreference(override val sharedPreferences: SharedPreferences) : PreferenceValue<Precision, String>() {
    override val valueType: KClass<String> = String::class
    override val defaultValue: String = Precision.defaultValue().name
    override val key: String = "PRECISION_KEY"
    override fun serialize(value: Precision): String = value.name
    override fun deserialize(value: String): Precision = Precision.valueOf(value)

    /** The tuner follows the new precision at once. */
    override fun onChanged(oldValue: Precision?, newValue: Precision) {
        TuningCalculator.setPrecision(newValue)
    }
}

/** The reference pitch A4 (SettingsStore.instrumentPref). */
class InstrumentPreference(override val sharedPreferences: SharedPreferences) : PreferenceValue<A4Frequency, Float>() {
    override val valueType: KClass<Float> = Float::class
    /**
     * The default is the default A4Frequency's Float, the same form that serialize writes.
     */
    override val defaultValue: Float = A4Frequency.defaultValue().frequency
    override val key: String = "REFERENCE_PITCH_KEY"
    override fun serialize(value: A4Frequency): Float = value.frequency
    override fun deserialize(value: Float): A4Frequency = A4Frequency(value)

    /** The tuner follows the new reference pitch at once. */
    override fun onChanged(oldValue: A4Frequency?, newValue: A4Frequency) {
        // Only the reference frequency changes; the current TuningCalculator.tolerance is passed
        // back unchanged.
        TuningCalculator.setReferenceFrequency(ErrorReporter.getInstance(), newValue.frequency, TuningCalculator.tolerance)
    }
}

/** The noise filter (SettingsStore.settingsPref). */
class SettingsPreference(override val sharedPreferences: SharedPreferences) : PreferenceValue<ThresholdValueType, String>() {
    override val valueType: KClass<String> = String::class
    override val defaultValue: String = ThresholdValueType.defaultValue().name
    /**
     * The PERSONALIZED level lives under a second key, SENSIBILITY_KEY_CUSTOM_VALUE. Until a
     * custom level is saved, it falls back to PERSONALIZED's built-in level, so level() returns
     * that level.
     */
    override val key: String = "SENSIBILITY_KEY"
    override fun serialize(value: ThresholdValueType): String = value.name
    /**
     * valueOf throws IllegalArgumentException if the stored name matches no ThresholdValueType
     * constant.
     */
    override fun deserialize(value: String): ThresholdValueType = ThresholdValueType.valueOf(value)

    /** The level used when the filter is PERSONALIZED. */
    var personalizedLevel: Float
        get() = sharedPreferences.getFloat("SENSIBILITY_KEY_CUSTOM_VALUE", ThresholdValueType.PERSONALIZED.level)
        set(level) = sharedPreferences.edit().putFloat("SENSIBILITY_KEY_CUSTOM_VALUE", level).apply()

    /** The level frames must reach to carry a pitch. */
    fun level(): Float = if (value == ThresholdValueType.PERSONALIZED) personalizedLevel else value.level
}

/** Whether notifications are wanted (SettingsStore.notificationPref). */
class NotificationPreference(override val sharedPreferences: SharedPreferences) : PreferenceValue<SwitchState, String>() {
    override val valueType: KClass<String> = String::class
    /**
     * The default is stored as SwitchState.defaultState()'s name, matching the name that serialize
     * writes.
     */
    override val defaultValue: String = SwitchState.defaultState().name
    override val key: String = "NOTIFICATION_KEY"
    override fun serialize(value: SwitchState): String = value.name
    override fun deserialize(value: String): SwitchState = SwitchState.fromValue(value)
}
