package unnamed

/**
 * One tuning's strings as the chromatic tuner hears them in tune: it counts as tuned once
 * [stringCount] of its strings (all of them, when it has fewer) have been heard.
 */
class StringState(private val notes: List<PitchedNote>, private val tuning: InstrumentTuning, stringCount: Int) {
    private val needed = minOf(stringCount, notes.size)
    private val heard = HashSet<Int>()

    fun tuning(): InstrumentTuning = tuning

    /** Marks the strings that [note] tunes; true once enough strings of this tuning are tuned. */
    fun matches(note: PitchedNote): Boolean {
        notes.forEachIndexed { i, string ->
            if (string.noteName == note.noteName && string.octave == note.octave) heard.add(i)
        }
        return heard.size >= needed
    }
}
