/*
 * Builds the banjo's standard tuning, pairing each note with its recorded sample.
 */
package unnamed

import com.fennenex.afinadorlite.R

object BanjoTunings {
    private val d3 = PitchedNote(NoteName.D, 3, R.raw.banjo_d3)
    private val g3 = PitchedNote(NoteName.G, 3, R.raw.banjo_g3)
    private val b3 = PitchedNote(NoteName.B, 3, R.raw.banjo_b3)
    private val d4 = PitchedNote(NoteName.D, 4, R.raw.banjo_d4)
    private val g4 = PitchedNote(NoteName.G, 4, R.raw.banjo_g4)

    /**
     * Each call makes a new item over the same five note objects, listed as D3, G3, B3, D4, G4.
     */
    fun standardTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.BANJO,
        tuning = InstrumentTuning.BANJO_STANDARD,
        notes = listOf(d3, g3, b3, d4, g4),
        nameRes = R.string.tuning_banjo_standard,
        hasName = true
    )
}
