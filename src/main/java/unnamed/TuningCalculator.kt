/*
 * Keeps a shared equal-tempered note table built from an A4 reference, and turns detected
 * frequencies into a note, an octave count and a tuning offset. Call setReferenceFrequency or
 * updateFrequencies first, because findClosestNote and getNoteFrequency read the lateinit table
 * and the ceiling derived from it.
 */
package unnamed

import com.fennenex.afinadorlite.exceptions.BaseFrequencyNotAllowed
import kotlin.math.abs
import kotlin.math.pow

object TuningCalculator {
    val semitoneRatio = 2.0.pow(1.0 / 12.0)

    lateinit var notesFreqList: List<Double>
    var tolerance: Double = 0.0

    var maxFrequency: Double = 0.0

    private const val octaves = 8

    fun updateFrequencies(a4Freq: A4Frequency) {
        synchronized(this) {
            // The seed is A4 lowered 58 semitones, and 14 steps give a guard, twelve notes and a
            // guard above. At 440 Hz, entry 1 is about 16.35 Hz and entry 12 about 30.87 Hz.
            val res = generateSequence(a4Freq.frequency * semitoneRatio.pow(-57) / semitoneRatio, SemitoneScaler).take(14)
            notesFreqList = res.toList()
            // The ceiling is the arithmetic midpoint of entries 12 and 13, about 31.79 Hz at 440
            // Hz; readings above it get folded down.
            maxFrequency = notesFreqList[12] * (1 + (semitoneRatio - 1) / 2)
            "Array atualizado! $notesFreqList"
        }
    }

    fun setPrecision(precision: Precision) {
        tolerance = precision.toleranceValue
    }

    fun findClosestNote(frequency: Double): TuneReading {
        var freq = frequency
        var octateDelta = 0

        // Halves the reading until it fits the table and counts the octaves: 440 Hz becomes 27.5
        // Hz with octateDelta 4.
        while (freq > maxFrequency) {
            freq *= 0.5
            octateDelta += 1
        }

        var minimumDifference = Double.MAX_VALUE
        var minimumFrequency = 0.0
        var minimumIndex = 0

        // Only entries 1 to 12 are candidates, so both neighbours read below always exist; strict
        // less-than keeps the lower note on a tie.
        for (index in 1 until 13) {
            val referenceFrequency = notesFreqList[index]
            val currentFrequencyDifference = abs((referenceFrequency) - freq)

            if (currentFrequencyDifference < minimumDifference) {
                minimumIndex = index
                minimumDifference = currentFrequencyDifference
                minimumFrequency = notesFreqList[index]
            }
        }

        val centsFrequencyDifference = (freq - minimumFrequency)

        // Divides by half the gap to the neighbour on that side, so the midpoint toward it gives
        // -1 or 1.
        val delta =
            if (centsFrequencyDifference < 0)
                centsFrequencyDifference / ((minimumFrequency - notesFreqList[minimumIndex - 1]) / 2.0)
            else
                centsFrequencyDifference / ((notesFreqList[minimumIndex + 1] - minimumFrequency) / 2.0)

        // The index drops by one to skip the guard entry, and offsets within tolerance either side
        // come out as exactly 0.
        return TuneReading(
            note = NoteName.fromInteger(minimumIndex - 1),
            octateDelta = octateDelta,
            tuneDelta = if (delta < TuningCalculator.tolerance && delta > -TuningCalculator.tolerance) 0.0 else delta
        )
    }

    /**
     * Width of the band getDeviation reads as in tune: deviations under tolerance / 2 either side
     * are 0.
     */
    fun getTunedRange(): Double = tolerance

    /**
     * Takes entry ordinal + 1 and doubles it per octave: ordinal 9 at octave 4 with 440 Hz gives
     * 27.5 * 16 = 440.
     */
    fun getNoteFrequency(note: PitchedNote): Double {
        return notesFreqList[note.noteName.ordinal + 1].times(
            Math.pow(
                2.0,
                note.octave.toDouble()
            )
        )
    }

    /**
     * Stores the tolerance first. A base outside 415 to 466 Hz inclusive is reported and replaced
     * by 440 Hz before the rebuild.
     */
    fun setReferenceFrequency(firebaseCrashlytics: ErrorReporter, baseFrequency: Float, toleranceValue: Double) {
        tolerance = toleranceValue
        val a4Frequency = if (baseFrequency in 415.0f..466.0f) {
            A4Frequency(baseFrequency)
        } else {
            firebaseCrashlytics.recordException(BaseFrequencyNotAllowed(baseFrequency))
            A4Frequency(440.0f)
        }
        updateFrequencies(a4Frequency)
    }

    /**
     * Returns a signed offset that is 0.5 at the midpoint to the adjacent semitone and 1 at four
     * semitones, linear between those points. Inside the half-semitone band, ratios under
     * tolerance become 0.
     */
    fun getDeviation(
        noteFrequencyReference: Double,
        frequency: Double
    ): Double {
        val higherHarmonic = noteFrequencyReference * semitoneRatio.pow(4.0)
        val lowerHarmonic = noteFrequencyReference / semitoneRatio.pow(4.0)
        val halfDeltaFrequencyLow =
            (noteFrequencyReference + (noteFrequencyReference / semitoneRatio)) / 2
        val halfDeltaFrequencyHigh =
            (noteFrequencyReference + (noteFrequencyReference * semitoneRatio)) / 2
        val deviation: Double
        deviation = if (frequency < noteFrequencyReference) {
            if (frequency > halfDeltaFrequencyLow) {
                val multiplier =
                    (noteFrequencyReference - frequency) /
                            (noteFrequencyReference - halfDeltaFrequencyLow)
                if (multiplier < tolerance) {
                    0.0
                } else {
                    (((multiplier * 0.5)))
                }
            } else {
                val multiplier =
                    (halfDeltaFrequencyLow - frequency) /
                            (halfDeltaFrequencyLow - lowerHarmonic)
                ((0.5 + (multiplier * 0.5)))
            }
        } else {
            if (frequency < halfDeltaFrequencyHigh) {
                val multiplier =
                    (frequency - noteFrequencyReference) /
                            (halfDeltaFrequencyHigh - noteFrequencyReference)
                if (multiplier < tolerance) {
                    0.0
                } else {
                    multiplier * 0.5
                }
            } else {
                val multiplier =
                    (frequency - halfDeltaFrequencyHigh) /
                            (higherHarmonic - halfDeltaFrequencyHigh)
                (0.5 + (multiplier * 0.5))
            }
        }
        return if (frequency < noteFrequencyReference) {
            deviation * -1
        } else {
            deviation
        }
    }
}
