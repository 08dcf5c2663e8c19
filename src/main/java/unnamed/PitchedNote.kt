package unnamed

/**
 * A string's note: name, octave and the raw resource of its reference tone (-1 for none).
 */
class PitchedNote(val noteName: NoteName, val octave: Int, val toneId: Int) {
    /** Its frequency for the current A4, computed on first use; reset() forgets it. */
    var frequency: Double = 0.0
        get() {
            if (field == 0.0) field = TuningCalculator.getNoteFrequency(this)
            return field
        }
        private set

    val noteSymbol: NoteName get() = noteName

    fun reset() {
        frequency = 0.0
    }

    fun tone(): NoteName = noteName

    /** The octave number shown beside the name. */
    fun harmonic(): Int = octave
}
