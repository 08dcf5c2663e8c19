/*
 * Builds the guitar tunings offered in the instrument list. Each note is created once as a private
 * field that pairs a name and octave with its raw resource id, and the tuning functions share
 * those instances. Every function returns a new guitar InstrumentItem with its own note list,
 * tuning constant and name string, marked as named. Nothing here changes after it is built.
 */
package unnamed

import com.fennenex.afinadorlite.R

object GuitarTunings {
    /**
     * Octaves follow the field names: e2 is the low E of a six-string guitar and e4 its top
     * string, two octaves higher.
     */
    private val e2 = PitchedNote(NoteName.E, 2, R.raw.guitar_e2)
    private val a2 = PitchedNote(NoteName.A, 2, R.raw.guitar_a2)
    private val d3 = PitchedNote(NoteName.D, 3, R.raw.guitar_d3)
    private val g3 = PitchedNote(NoteName.G, 3, R.raw.guitar_g3)
    private val b3 = PitchedNote(NoteName.B, 3, R.raw.guitar_b3)
    private val e4 = PitchedNote(NoteName.E, 4, R.raw.guitar_e4)
    private val d2 = PitchedNote(NoteName.D, 2, R.raw.guitar_d2)
    private val c2 = PitchedNote(NoteName.C, 2, R.raw.guitar_c2)
    private val g2 = PitchedNote(NoteName.G, 2, R.raw.guitar_g2)
    private val c3 = PitchedNote(NoteName.C, 3, R.raw.guitar_c3)
    private val f3 = PitchedNote(NoteName.F, 3, R.raw.guitar_f3)
    private val a3 = PitchedNote(NoteName.A, 3, R.raw.guitar_a3)
    private val d4 = PitchedNote(NoteName.D, 4, R.raw.guitar_d4)
    private val fs3 = PitchedNote(NoteName.FSharp, 3, R.raw.guitar_fs3)
    private val ds2 = PitchedNote(NoteName.DSharp, 2, R.raw.guitar_ds2)
    private val gs2 = PitchedNote(NoteName.GSharp, 2, R.raw.guitar_gs2)
    private val cs3 = PitchedNote(NoteName.CSharp, 3, R.raw.guitar_cs3)
    private val as3 = PitchedNote(NoteName.ASharp, 3, R.raw.guitar_as3)
    private val ds4 = PitchedNote(NoteName.DSharp, 4, R.raw.guitar_ds4)
    private val b1 = PitchedNote(NoteName.B, 1, R.raw.guitar_b1)
    private val fs1 = PitchedNote(NoteName.FSharp, 1, R.raw.guitar_fs1)
    private val b2 = PitchedNote(NoteName.B, 2, R.raw.guitar_b2)
    private val e3 = PitchedNote(NoteName.E, 3, R.raw.guitar_e3)
    private val gs3 = PitchedNote(NoteName.GSharp, 3, R.raw.guitar_gs3)
    private val cs4 = PitchedNote(NoteName.CSharp, 4, R.raw.guitar_cs4)
    private val c4 = PitchedNote(NoteName.C, 4, R.raw.guitar_c4)
    private val g4 = PitchedNote(NoteName.G, 4, R.raw.guitar_g4)
    private val a1 = PitchedNote(NoteName.A, 1, R.raw.guitar_a1)
    private val fs2 = PitchedNote(NoteName.FSharp, 2, R.raw.guitar_fs2)

    /**
     * Six strings from lowest to highest, E2 A2 D3 G3 B3 E4; the other six-string lists below are
     * read against this one.
     */
    fun standardTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_STANDARD,
        notes = listOf(e2, a2, d3, g3, b3, e4),
        nameRes = R.string.tuning_guitar_standard,
        hasName = true
    )

    /**
     * Standard with only the lowest string lowered two semitones, from E2 to D2.
     */
    fun dropDTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_DROP_D,
        notes = listOf(d2, a2, d3, g3, b3, e4),
        nameRes = R.string.tuning_guitar_drop_d,
        hasName = true
    )

    /**
     * The full-step-down set below with its lowest string lowered two more semitones, from D2 to
     * C2.
     */
    fun dropCTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_DROP_C,
        notes = listOf(c2, g2, c3, f3, a3, d4),
        nameRes = R.string.tuning_guitar_drop_c,
        hasName = true
    )

    /**
     * The open strings D G D G B D sound a G major chord.
     */
    fun openGTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_OPEN_G,
        notes = listOf(d2, g2, d3, g3, b3, d4),
        nameRes = R.string.tuning_guitar_open_g,
        hasName = true
    )

    /**
     * The open strings D A D F# A D sound a D major chord.
     */
    fun openDTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_OPEN_D,
        notes = listOf(d2, a2, d3, fs3, a3, d4),
        nameRes = R.string.tuning_guitar_open_d,
        hasName = true
    )

    /**
     * Strings D A D G A D, stored under the Celtic tuning constant and name.
     */
    fun dadgadTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_CELTIC,
        notes = listOf(d2, a2, d3, g3, a3, d4),
        nameRes = R.string.tuning_guitar_celtic,
        hasName = true
    )

    /**
     * Each string is one semitone below standard, e.g. E2 becomes D#2 and A2 becomes G#2.
     */
    fun halfStepDownTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_HALF_STEP_DOWN,
        notes = listOf(ds2, gs2, cs3, fs3, as3, ds4),
        nameRes = R.string.tuning_guitar_half_step_down,
        hasName = true
    )

    /**
     * Each string is two semitones below standard: E2 becomes D2, A2 becomes G2, and so on up to
     * E4, which becomes D4.
     */
    fun fullStepDownTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_FULL_STEP_DOWN,
        notes = listOf(d2, g2, c3, f3, a3, d4),
        nameRes = R.string.tuning_guitar_full_step_down,
        hasName = true
    )

    /**
     * Standard with a B1 string added below E2.
     */
    fun sevenStringTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_SEVEN_STRING_STANDARD,
        notes = listOf(b1, e2, a2, d3, g3, b3, e4),
        nameRes = R.string.tuning_guitar_seven_string_standard,
        hasName = true
    )

    /**
     * Seven-string standard with an F#1 string added below B1.
     */
    fun eightStringTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_EIGHT_STRING_STANDARD,
        notes = listOf(fs1, b1, e2, a2, d3, g3, b3, e4),
        nameRes = R.string.tuning_guitar_eight_string_standard,
        hasName = true
    )

    /**
     * The open strings E B E G# B E sound an E major chord.
     */
    fun openETuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_OPEN_E,
        notes = listOf(e2, b2, e3, gs3, b3, e4),
        nameRes = R.string.tuning_guitar_open_e,
        hasName = true
    )

    /**
     * The open strings E A E A C# E sound an A major chord.
     */
    fun openATuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_OPEN_A,
        notes = listOf(e2, a2, e3, a3, cs4, e4),
        nameRes = R.string.tuning_guitar_open_a,
        hasName = true
    )

    /**
     * The open strings C G C G C E sound a C major chord.
     */
    fun openCTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_OPEN_C,
        notes = listOf(c2, g2, c3, g3, c4, e4),
        nameRes = R.string.tuning_guitar_open_c,
        hasName = true
    )

    /**
     * Twelve notes as six pairs of strings. The four lowest pairs join a note to the one an octave
     * above (E2 with E3), and the top two pairs repeat one note (B3, E4). In list order the
     * pitches do not only rise, since A2 follows E3.
     */
    fun twelveStringTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_TWELVE_STRING_STANDARD,
        notes = listOf(e2, e3, a2, a3, d3, d4, g3, g4, b3, b3, e4, e4),
        nameRes = R.string.tuning_guitar_twelve_string_standard,
        hasName = true
    )

    /**
     * B standard (standard five semitones down: B1 E2 A2 D3 F#3 B3) with its lowest string lowered
     * two more semitones to A1; stored as drop A.
     */
    fun baritoneTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_DROP_A,
        notes = listOf(a1, e2, a2, d3, fs3, b3),
        nameRes = R.string.tuning_guitar_drop_a,
        hasName = true
    )

    /**
     * C# standard (standard three semitones down) with its lowest string lowered from C#2 to B1;
     * stored as drop B.
     */
    fun dropXTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_DROP_B,
        notes = listOf(b1, fs2, b2, e3, gs3, cs4),
        nameRes = R.string.tuning_guitar_drop_b,
        hasName = true
    )

    /**
     * Seven strings: standard with a C2 string added below E2.
     */
    fun sevenStringBaritoneTuning(): InstrumentItem = InstrumentItem(
        instrument = Instrument.GUITAR,
        tuning = InstrumentTuning.GUITAR_SEVEN_STRING_WITH_C_BASS,
        notes = listOf(c2, e2, a2, d3, g3, b3, e4),
        nameRes = R.string.tuning_guitar_seven_string_with_c_bass,
        hasName = true
    )
}
