/*
 * Callable that raises a frequency by one equal-tempered semitone.
 */
package unnamed

object SemitoneScaler : (Double) -> Double {
    override operator fun invoke(frequency: Double) = frequency * TuningCalculator.semitoneRatio
}
