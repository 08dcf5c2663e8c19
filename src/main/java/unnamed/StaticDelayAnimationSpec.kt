package unnamed

/**
 * Non-specific [AnimationSpec] class used to insert a tracked delay with no other animation being
 * done on the value.
 */
class StaticDelayAnimationSpec<V : AnimationVector>(override val delayMillis: Int) : VectorizedDurationSpec<V> {
    override val startDelay: Int = 0

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        // Holds the start value until the delay ends, then jumps. For example, 300 ms switches at
        // 300,000,000 ns. A Long multiply avoids Int overflow.
        return if (playTimeNanos < delayMillis * 1_000_000L) initialValue else targetValue
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        return initialVelocity
    }
}
