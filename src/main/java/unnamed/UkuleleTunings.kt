/*
 * Builds the ukulele tunings as InstrumentItems from shared PitchedNote constants. Each constant
 * holds a note name, an octave and a reference sound in res/raw. Every call returns a new
 * InstrumentItem, while the notes are reused across tunings; for example, e4 appears in three of
 * them.
 */
package unnamed

import com.fennenex.afinadorlite.R

object UkuleleTunings {
    private val g4 = PitchedNote(NoteName.G, 4, R.raw.ukulele_g4)
    private val c4 = PitchedNote(NoteName.C, 4, R.raw.ukulele_c4)
    private val e4 = PitchedNote(NoteName.E, 4, R.raw.ukulele_e4)
    private val a4 = PitchedNote(NoteName.A, 4, R.raw.ukulele_a4)
    private val d3 = PitchedNote(NoteName.D, 3, R.raw.ukulele_d3)
    private val g3 = PitchedNote(NoteName.G, 3, R.raw.ukulele_g3)
    private val b3 = PitchedNote(NoteName.B, 3, R.raw.ukulele_b3)
    private val d4 = PitchedNote(NoteName.D, 4, R.raw.ukulele_d4)
    private val d5 = PitchedNote(NoteName.D, 5, R.raw.ukulele_d5)
    private val b4 = PitchedNote(NoteName.B, 4, R.raw.ukulele_b4)
    private val e5 = PitchedNote(NoteName.E, 5, R.raw.ukulele_e5)

    /**
     * Builds UKULELE_CONCERT from G4, C4, E4 and A4, in list order.
     */
    fun standardTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.UKULELE,
        tuning = InstrumentTuning.UKULELE_CONCERT,
        notes = listOf(g4, c4, e4, a4),
        nameRes = R.string.tuning_ukulele_concert,
        hasName = true
    )

    /**
     * Builds UKULELE_BARITONE from D3, G3, B3 and E4.
     */
    fun baritoneTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.UKULELE,
        tuning = InstrumentTuning.UKULELE_BARITONE,
        notes = listOf(d3, g3, b3, e4),
        nameRes = R.string.tuning_ukulele_baritone,
        hasName = true
    )

    /**
     * Builds UKULELE_BARITONE_HIGH_D, which uses the baritone notes with D4 in place of D3.
     */
    fun tenorTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.UKULELE,
        tuning = InstrumentTuning.UKULELE_BARITONE_HIGH_D,
        notes = listOf(d4, g3, b3, e4),
        nameRes = R.string.tuning_ukulele_baritone_high_d,
        hasName = true
    )

    /**
     * Builds UKULELE_SOPRANINO from D5, G4, B4 and E5. These are the baritone notes with D raised
     * two octaves and the others raised one.
     */
    fun sopranoTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.UKULELE,
        tuning = InstrumentTuning.UKULELE_SOPRANINO,
        notes = listOf(d5, g4, b4, e5),
        nameRes = R.string.tuning_ukulele_sopranino,
        hasName = true
    )
}
