/*
 * Gives the mandolin's standard tuning as G3, D4, A4 and E5, each listed twice for the
 * instrument's paired strings.
 */
package unnamed

import com.fennenex.afinadorlite.R

object MandolinTunings {
    private val g3 = PitchedNote(NoteName.G, 3, R.raw.mandolin_g3)
    private val d4 = PitchedNote(NoteName.D, 4, R.raw.mandolin_d4)
    private val a4 = PitchedNote(NoteName.A, 4, R.raw.mandolin_a4)
    private val e5 = PitchedNote(NoteName.E, 5, R.raw.mandolin_e5)

    fun standardTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.BANDOLIM,
        tuning = InstrumentTuning.BANDOLIM_STANDARD,
        notes = listOf(g3, g3, d4, d4, a4, a4, e5, e5),
        nameRes = R.string.tuning_bandolim_standard,
        hasName = true
    )
}
