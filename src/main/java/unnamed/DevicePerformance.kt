package unnamed

/**
 * Rates the device from its processor count and the memory the app may use, so that slow devices
 * get the lighter views.
 */
object DevicePerformance {
    enum class Level(val value: String) { VERY_SLOW("very_slow"), SLOW("slow"), FAST("fast") }

    fun getLevel(): Level {
        val cores = Runtime.getRuntime().availableProcessors()
        val heapMb = Runtime.getRuntime().maxMemory() / (1024 * 1024)
        return when {
            cores <= 2 || heapMb < 64 -> Level.VERY_SLOW
            cores <= 4 || heapMb < 128 -> Level.SLOW
            else -> Level.FAST
        }
    }
}
