/*
 * Builds five preset tunings for one ten-string instrument as InstrumentItem values, all drawn
 * from one shared set of PitchedNote constants, each tied to the raw sound resource used as its
 * reference tone. Every tuning lists ten notes that read as five pairs: in each tuning the first
 * two pairs are an octave apart and the last three are in unison. Each call returns a new
 * InstrumentItem, but the notes inside are the same objects across tunings.
 */
package unnamed

import com.fennenex.afinadorlite.R

object ViolaCaipiraTunings {
    /**
     * Shared by several tunings, so one note object is reused: b3, for example, appears in the
     * standard, third, fourth and fifth tunings.
     */
    private val b2 = PitchedNote(NoteName.B, 2, R.raw.viola_caipira_b2)
    private val b3 = PitchedNote(NoteName.B, 3, R.raw.viola_caipira_b3)
    private val e3 = PitchedNote(NoteName.E, 3, R.raw.viola_caipira_e3)
    private val e4 = PitchedNote(NoteName.E, 4, R.raw.viola_caipira_e4)
    private val gs3 = PitchedNote(NoteName.GSharp, 3, R.raw.viola_caipira_gs3)
    private val a2 = PitchedNote(NoteName.A, 2, R.raw.viola_caipira_a2)
    private val a3 = PitchedNote(NoteName.A, 3, R.raw.viola_caipira_a3)
    private val d3 = PitchedNote(NoteName.D, 3, R.raw.viola_caipira_d3)
    private val d4 = PitchedNote(NoteName.D, 4, R.raw.viola_caipira_d4)
    private val fs3 = PitchedNote(NoteName.FSharp, 3, R.raw.viola_caipira_fs3)
    private val g2 = PitchedNote(NoteName.G, 2, R.raw.viola_caipira_g2)
    private val g3 = PitchedNote(NoteName.G, 3, R.raw.viola_caipira_g3)

    fun standardTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.VIOLA_CAIPIRA,
        tuning = InstrumentTuning.VIOLA_CAIPIRA_CEBOLAO_EM_MI,
        notes = listOf(b2, b3, e3, e4, gs3, gs3, b3, b3, e4, e4),
        nameRes = R.string.tuning_viola_caipira_cebolao_em_mi,
        hasName = true
    )

    /**
     * The standard tuning moved down a whole step, pair by pair: b2 to a2, b3 to a3, e3 to d3, e4
     * to d4 and gs3 to fs3.
     */
    fun secondTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.VIOLA_CAIPIRA,
        tuning = InstrumentTuning.VIOLA_CAIPIRA_CEBOLAO_EM_RE,
        notes = listOf(a2, a3, d3, d4, fs3, fs3, a3, a3, d4, d4),
        nameRes = R.string.tuning_viola_caipira_cebolao_em_re,
        hasName = true
    )

    /**
     * Differs from the fifth tuning only in its first pair, g2 and g3 instead of a2 and a3.
     */
    fun thirdTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.VIOLA_CAIPIRA,
        tuning = InstrumentTuning.VIOLA_CAIPIRA_RIO_ABAIXO,
        notes = listOf(g2, g3, d3, d4, g3, g3, b3, b3, d4, d4),
        nameRes = R.string.tuning_viola_caipira_rio_abaixo,
        hasName = true
    )

    fun fourthTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.VIOLA_CAIPIRA,
        tuning = InstrumentTuning.VIOLA_CAIPIRA_RIO_ACIMA,
        notes = listOf(a2, a3, d3, d4, g3, g3, b3, b3, e4, e4),
        nameRes = R.string.tuning_viola_caipira_rio_acima,
        hasName = true
    )

    /**
     * Differs from the fourth tuning only in its last pair, d4 instead of e4.
     */
    fun fifthTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.VIOLA_CAIPIRA,
        tuning = InstrumentTuning.VIOLA_CAIPIRA_BOIADEIRA,
        notes = listOf(a2, a3, d3, d4, g3, g3, b3, b3, d4, d4),
        nameRes = R.string.tuning_viola_caipira_boiadeira,
        hasName = true
    )
}
