/*
 * Builds the acoustic bass's standard tuning from four pitched notes, E1 A1 D2 G2, lowest first,
 * each with its own recorded sample.
 */
package unnamed

import com.fennenex.afinadorlite.R

object AcousticBassTunings {
    private val e1 = PitchedNote(NoteName.E, 1, R.raw.acoustic_bass_e1)
    private val a1 = PitchedNote(NoteName.A, 1, R.raw.acoustic_bass_a1)
    private val d2 = PitchedNote(NoteName.D, 2, R.raw.acoustic_bass_d2)
    private val g2 = PitchedNote(NoteName.G, 2, R.raw.acoustic_bass_g2)

    /**
     * Returns a new item on each call, sharing the same note objects.
     */
    fun standardTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.ACOUSTIC_BASS,
        tuning = InstrumentTuning.BASS_DOUBLE_BASS,
        notes = listOf(e1, a1, d2, g2),
        nameRes = R.string.tuning_bass_double_bass,
        hasName = true
    )
}
