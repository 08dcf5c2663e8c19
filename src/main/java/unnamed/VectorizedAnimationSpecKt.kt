/*
 * Provides animation helpers. They clamp a play time into a spec's active window, build spring
 * specs for each dimension of a vector, and convert a millisecond play time to nanoseconds for
 * velocity queries.
 */
package unnamed

/**
 * Subtracts the delay, then clamps the result to 0..durationMillis. For example, with delay 100
 * and duration 300, a playTime of 50 gives 0 and a playTime of 500 gives 300.
 */
private fun DurationBasedSpec<*>.getValueAtPlayTime(playTime: Long): Long =
    (playTime - this.delayMillis)
        .coerceIn(0, durationMillis)

private fun <V : AnimationVector> createSpecs(
    visibilityThreshold: V?,
    dampingRatio: Float,
    stiffness: Float
): VectorSpecs = if (visibilityThreshold != null) {
    object : VectorSpecs {
        /**
         * Builds one spring per vector dimension, each using that dimension's threshold. Without a
         * threshold, a single shared spring is returned for every index.
         */
        val specs: List<SpringSpec> = (0 until visibilityThreshold.size).map {
            SpringSpec(
                dampingRatio,
                stiffness,
                visibilityThreshold[it]
            )
        }

        override fun get(index: Int): SpringSpec = specs[index]
    }
} else {
    object : VectorSpecs {
        val spec = SpringSpec(
            dampingRatio,
            stiffness
        )

        override fun get(index: Int): SpringSpec = spec
    }
}

internal fun <V : AnimationVector> FiniteAnimationSpec<V>.getVelocityAtMillis(
    playTimeMillis: Long,
    start: V,
    end: V,
    startVelocity: V
): V = getVelocityFromNanos(
    playTimeNanos = playTimeMillis * MillisToNanos,
    start, end, startVelocity
)
