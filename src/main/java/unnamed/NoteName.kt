package unnamed

import com.fennenex.afinadorlite.R

/**
 * The twelve notes of the octave, from C, then the chord names the game asks for. symbol is the
 * written form ("C#", "C#m7"), noteName the spoken name's string resource.
 */
enum class NoteName(val symbol: String, val noteName: Int) {
    C("C", R.string.note_c), CSharp("C#", R.string.note_c_sharp), D("D", R.string.note_d),
    DSharp("D#", R.string.note_d_sharp), E("E", R.string.note_e), F("F", R.string.note_f),
    FSharp("F#", R.string.note_f_sharp), G("G", R.string.note_g), GSharp("G#", R.string.note_g_sharp),
    A("A", R.string.note_a), ASharp("A#", R.string.note_a_sharp), B("B", R.string.note_b),
    Cm("Cm", R.string.note_c), CSharpm("C#m", R.string.note_c_sharp), Dm("Dm", R.string.note_d),
    DSharpm("D#m", R.string.note_d_sharp), Em("Em", R.string.note_e), Fm("Fm", R.string.note_f),
    FSharpm("F#m", R.string.note_f_sharp), Gm("Gm", R.string.note_g), GSharpm("G#m", R.string.note_g_sharp),
    Am("Am", R.string.note_a), ASharpm("A#m", R.string.note_a_sharp), Bm("Bm", R.string.note_b),
    C7("C7", R.string.note_c), D7("D7", R.string.note_d), E7("E7", R.string.note_e), F7("F7", R.string.note_f),
    G7("G7", R.string.note_g), A7("A7", R.string.note_a), B7("B7", R.string.note_b),
    CSharpm7("C#m7", R.string.note_c_sharp), DSharpm7("D#m7", R.string.note_d_sharp),
    FSharpm7("F#m7", R.string.note_f_sharp), GSharpm7("G#m7", R.string.note_g_sharp),
    ASharpm7("A#m7", R.string.note_a_sharp),
    ERROR("?", R.string.note_unknown);

    companion object {
        /** Notes in one octave, C to B. */
        @JvmField
        val basicNoteSize = 12

        /** The note [index] semitones above C, wrapping round the octave. */
        @JvmStatic
        fun fromInteger(index: Int): NoteName = values()[Math.floorMod(index, basicNoteSize)]

        /** The entry written as [symbol], or ERROR. */
        @JvmStatic
        fun fromString(symbol: String): NoteName = values().firstOrNull { it.symbol == symbol } ?: ERROR
    }
}
