package unnamed

/** The noise filter diagram's scale: a sample's magnitude as the share of full scale the filter's level is given in. */
object MathUtils {
    /** [value] held within 0..1. */
    @JvmStatic
    fun clampUnit(value: Float): Float = value.coerceIn(0f, 1f)

    /** A sample magnitude (0..32768) on the diagram's 0..1 scale, the scale of [SettingsPreference.level]. */
    @JvmStatic
    fun toCurve(value: Float): Float = clampUnit(value / 32768f)
}
