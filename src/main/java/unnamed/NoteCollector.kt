package unnamed

/** Right and wrong answer counts per game type and item, and the items picked for review. */
class NoteCollector {
    private val counts = LinkedHashMap<Pair<GameType, String>, IntArray>()

    fun addNote(type: GameType, note: String, correct: Boolean) {
        val count = counts.getOrPut(type to note) { IntArray(2) }
        if (correct) count[0]++ else count[1]++
    }

    /**
     * Items answered at least minAnswers times whose share of right answers is below minRatio,
     * worst first, at most maxNotes.
     */
    fun collectReviewNotes(minAnswers: Int, minRatio: Double, maxNotes: Int): List<Pair<GameType, String>> =
        counts.filter { (_, c) -> c[0] + c[1] >= minAnswers && c[0].toDouble() / (c[0] + c[1]) < minRatio }
            .entries.sortedBy { (_, c) -> c[0].toDouble() / (c[0] + c[1]) }
            .take(maxNotes).map { it.key }

    fun loadNotes(notes: List<Pair<GameType, String>>) {
        for (note in notes) addNote(note.first, note.second, false)
    }

    /** True when the collector holds items of this game type (the review threshold was passed). */
    fun isPassed(gameTypeName: String?): Boolean = notesFor(GameType.fromTypeName(gameTypeName)).isNotEmpty()

    fun addFrom(other: NoteCollector) {
        for ((key, c) in other.counts) {
            val count = counts.getOrPut(key) { IntArray(2) }
            count[0] += c[0]
            count[1] += c[1]
        }
    }

    fun clear() = counts.clear()

    fun notesFor(type: GameType): List<String> = counts.keys.filter { it.first == type }.map { it.second }
}
