/*
 * Stores the sounds switch state in SharedPreferences under SOUNDS_KEY as its toString form,
 * rebuilt through SwitchState.fromValue. It also logs an analytics event from onChanged when the
 * state differs from a non-null previous one.
 */
package unnamed

import android.content.SharedPreferences
import kotlin.reflect.KClass

class SoundsPreference(
    override val sharedPreferences: SharedPreferences
) :
    PreferenceValue<SwitchState, String>() {
    override val valueType: KClass<String> = String::class
    /**
     * The default uses the same string form that serialize writes, so deserialize can read it
     * back.
     */
    override val defaultValue: String = SwitchState.defaultState().toString()
    override val key: String = "SOUNDS_KEY"

    override fun serialize(value: SwitchState): String = value.toString()
    override fun deserialize(value: String): SwitchState {
        return SwitchState.fromValue(value)
    }

    override fun onChanged(oldValue: SwitchState?, newValue: SwitchState) {
        // A null oldValue, or a new value equal to it, logs nothing.
        if (oldValue != null &&
            oldValue != newValue
        ) {
            AnalyticsTracker.logPreferenceEvent(
                PreferenceType.SOUNDS,
                newValue.name,
                null
            )
        }
    }
}
