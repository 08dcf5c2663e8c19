/*
 * Builds the violin's single preset tuning: four strings from G3 up to E5, each a fifth above the
 * last, each note tied to the raw sound resource played as its reference tone, returned as a new
 * InstrumentItem on each call.
 */
package unnamed

import com.fennenex.afinadorlite.R

object ViolinTunings {
    private val g3 = PitchedNote(NoteName.G, 3, R.raw.violin_g3)
    private val d4 = PitchedNote(NoteName.D, 4, R.raw.violin_d4)
    private val a4 = PitchedNote(NoteName.A, 4, R.raw.violin_a4)
    private val e5 = PitchedNote(NoteName.E, 5, R.raw.violin_e5)

    fun standardTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.VIOLIN,
        tuning = InstrumentTuning.VIOLIN_STANDARD,
        notes = listOf(g3, d4, a4, e5),
        nameRes = R.string.tuning_violin_standard,
        hasName = true
    )
}
