/*
 * Builds the three cavaquinho tunings the app offers, each as an InstrumentItem carrying its
 * string notes, tuning id and display name. The six notes are shared private values, each tied to
 * its own raw sound resource, so different tunings reuse the same note objects. Each call returns
 * a new InstrumentItem.
 */
package unnamed

import com.fennenex.afinadorlite.R

object CavaquinhoTunings {
    private val stringG4 = PitchedNote(NoteName.G, 4, R.raw.cavaquinho_g4)
    private val stringD4 = PitchedNote(NoteName.D, 4, R.raw.cavaquinho_d4)
    private val stringD5 = PitchedNote(NoteName.D, 5, R.raw.cavaquinho_d5)
    private val stringA4 = PitchedNote(NoteName.A, 4, R.raw.cavaquinho_a4)
    private val stringE5 = PitchedNote(NoteName.E, 5, R.raw.cavaquinho_e5)
    private val stringB4 = PitchedNote(NoteName.B, 4, R.raw.cavaquinho_b4)

    fun standardTuning(): InstrumentItem {
        return InstrumentItem(
            instrument = Instrument.CAVAQUINHO,
            tuning = InstrumentTuning.CAVAQUINHO_STANDARD,
            notes = listOf(stringD4, stringG4, stringB4, stringD5),
            nameRes = R.string.standard,
            hasName = true
        )
    }

    fun portugalTuning(): InstrumentItem {
        return InstrumentItem(
            instrument = Instrument.CAVAQUINHO,
            tuning = InstrumentTuning.CAVAQUINHO_PORTUGAL,
            notes = listOf(stringD4, stringG4, stringB4, stringE5),
            nameRes = R.string.portugal_standard,
            hasName = true
        )
    }

    /**
     * Unlike the other two tunings, this list puts G4 before D4, so its notes are not in ascending
     * pitch order.
     */
    fun bandolimTuning(): InstrumentItem {
        return InstrumentItem(
            instrument = Instrument.CAVAQUINHO,
            tuning = InstrumentTuning.CAVAQUINHO_BANDOLIM,
            notes = listOf(stringG4, stringD4, stringA4, stringE5),
            nameRes = R.string.bandolim,
            hasName = true
        )
    }
}
