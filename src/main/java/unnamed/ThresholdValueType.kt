package unnamed

import com.fennenex.afinadorlite.R

/**
 * The noise filter: frames whose loudest sample, as a share of full scale, stays under the level
 * carry no pitch. PERSONALIZED uses the level the user set (SettingsPreference.personalizedLevel).
 */
enum class ThresholdValueType(val nameRes: Int, val level: Float) {
    DEFAULT(R.string.noise_filter_default, 0.02f),
    NONE(R.string.noise_filter_none, 0f),
    PERSONALIZED(R.string.noise_filter_personalized, 0.02f);

    companion object {
        @JvmStatic
        fun defaultValue() = DEFAULT
    }
}
