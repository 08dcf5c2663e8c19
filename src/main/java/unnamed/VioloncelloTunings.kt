/*
 * Builds the violoncello's single preset tuning: four strings C2, G2, D3 and A3, each a fifth
 * above the one before, each note tied to the raw sound resource played as its reference tone,
 * returned as a new InstrumentItem on each call.
 */
package unnamed

import com.fennenex.afinadorlite.R

object VioloncelloTunings {
    private val c2 = PitchedNote(NoteName.C, 2, R.raw.violoncello_c2)
    private val g2 = PitchedNote(NoteName.G, 2, R.raw.violoncello_g2)
    private val d3 = PitchedNote(NoteName.D, 3, R.raw.violoncello_d3)
    private val a3 = PitchedNote(NoteName.A, 3, R.raw.violoncello_a3)

    fun standardTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.VIOLONCELLO,
        tuning = InstrumentTuning.VIOLONCELLO_STANDARD,
        notes = listOf(c2, g2, d3, a3),
        nameRes = R.string.tuning_violoncello_standard,
        hasName = true
    )
}
