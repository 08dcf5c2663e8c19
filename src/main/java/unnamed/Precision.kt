package unnamed

import com.fennenex.afinadorlite.R

/**
 * How close a reading must be to count as in tune, as a share of half a semitone (0.1 ≈ 5 cents).
 */
enum class Precision(val toleranceValue: Double, val nameRes: Int) {
    DEFAULT(0.1, R.string.precision_default),
    HIGH(0.05, R.string.precision_high),
    EXTREME(0.03, R.string.precision_extreme);

    companion object {
        @JvmStatic
        fun defaultValue() = DEFAULT
    }
}
