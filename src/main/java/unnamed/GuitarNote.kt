package unnamed

/** A played note named as its sound file: lowercase letter, "sus" for sharp, octave, e.g. "csus3". */
data class GuitarNote(val note: Pitch, val octave: Int) {

    enum class Pitch(val noteSymbol: String) {
        C("C"), CSharp("C#"), D("D"), DSharp("D#"), E("E"), F("F"),
        FSharp("F#"), G("G"), GSharp("G#"), A("A"), ASharp("A#"), B("B");

        fun toNoteName(): NoteName = NoteName.valueOf(name)
    }

    companion object {
        fun parse(name: String): GuitarNote = fromString(name)

        fun fromString(name: String): GuitarNote {
            val sharp = name.contains("sus")
            val letter = name.substring(0, 1).uppercase()
            return GuitarNote(Pitch.valueOf(if (sharp) letter + "Sharp" else letter), name.takeLastWhile { it.isDigit() }.toInt())
        }
    }
}
