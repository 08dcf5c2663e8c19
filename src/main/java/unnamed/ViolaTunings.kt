/*
 * Defines the four viola string notes, each paired with a raw audio resource, and assembles them
 * into the standard tuning entry.
 */
package unnamed

import com.fennenex.afinadorlite.R

object ViolaTunings {
    val violaC3: PitchedNote = PitchedNote(
        NoteName.C,
        3,
        R.raw.viola_c3
    )
    val violaG3: PitchedNote = PitchedNote(
        NoteName.G,
        3,
        R.raw.viola_g3
    )
    val violaD4: PitchedNote = PitchedNote(
        NoteName.D,
        4,
        R.raw.viola_d4
    )
    val violaA4: PitchedNote = PitchedNote(
        NoteName.A,
        4,
        R.raw.viola_a4
    )
    /**
     * Returns a fresh InstrumentItem on each call, with strings ordered from lowest (C3) to
     * highest (A4).
     */
    fun standardTuning(): InstrumentItem {
        return InstrumentItem(
            Instrument.VIOLA,
            InstrumentTuning.VIOLA_STANDARD,
            listOf(violaC3, violaG3, violaD4, violaA4),
            R.string.standard,
            true
        )
    }
}
