package unnamed

/** How fast the device is, by its processor count; very slow devices get fewer animations. */
object QualifierHelper {
    enum class Performance { VERY_SLOW, NORMAL }

    fun performanceClass(): Performance =
        if (Runtime.getRuntime().availableProcessors() <= 2) Performance.VERY_SLOW else Performance.NORMAL
}
