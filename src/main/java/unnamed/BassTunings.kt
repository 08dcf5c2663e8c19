/*
 * Builds electric bass presets as InstrumentItem values from shared PitchedNote constants, each
 * pairing a note name and octave with a raw audio resource. Each factory returns a new item whose
 * notes run from lowest to highest string, so the four-string E1–G2 run is reused inside the five-
 * and six-string lists.
 */
package unnamed

import com.fennenex.afinadorlite.R

object BassTunings {

    val B0_STRING = PitchedNote(NoteName.B, 0, R.raw.bass_b0)
    val E1_STRING = PitchedNote(NoteName.E, 1, R.raw.bass_e1)
    val A1_STRING = PitchedNote(NoteName.A, 1, R.raw.bass_a1)
    val D2_STRING = PitchedNote(NoteName.D, 2, R.raw.bass_d2)
    val G2_STRING = PitchedNote(NoteName.G, 2, R.raw.bass_g2)
    val C3_STRING = PitchedNote(NoteName.C, 3, R.raw.bass_c3)

    /**
     * Adds B0 below the four-string run.
     */
    fun createFiveStringBass(): InstrumentItem {
        return InstrumentItem(
            instrument = Instrument.ELECTRIC_BASS,
            tuning = InstrumentTuning.FIVE_STRING_BASS,
            notes = listOf(B0_STRING, E1_STRING, A1_STRING, D2_STRING, G2_STRING),
            nameRes = R.string.fiveStringBass,
            hasName = true
        )
    }

    fun createFourStringBass(): InstrumentItem {
        return InstrumentItem(
            instrument = Instrument.ELECTRIC_BASS,
            tuning = InstrumentTuning.FOUR_STRING_BASS,
            notes = listOf(E1_STRING, A1_STRING, D2_STRING, G2_STRING),
            nameRes = R.string.fourStringBass,
            hasName = true
        )
    }

    /**
     * Six strings add C3 above the five-string set, giving B0 through C3.
     */
    fun createSixStringBass(): InstrumentItem {
        return InstrumentItem(
            instrument = Instrument.ELECTRIC_BASS,
            tuning = InstrumentTuning.SIX_STRING_BASS,
            notes = listOf(B0_STRING, E1_STRING, A1_STRING, D2_STRING, G2_STRING, C3_STRING),
            nameRes = R.string.sixStringBass,
            hasName = true
        )
    }
}
