/*
 * Holds one player answer: the raw text plus one value parsed from it, chosen by game mode, as a
 * note name, an interval or a guitar note, and whether it was marked correct. The init block runs
 * setAnswer, then markCorrect if the flag string equals "true". Equality and hashing use only the
 * three parsed fields.
 */
package unnamed

class AnswerState (answer: String, gameMode: GameType, isCorrect: String) {
    var pitch: NoteName? = null
    var interval: Interval? = null
    var noteByNote: GuitarNote? = null
    var markedCorrect = false
    var answer = ""

    /**
     * Maps the interval's distance to short notation, so a distance equal to PerfectFifth's gives
     * "P5". Any distance not listed gives "A15", and a null interval falls back to the raw answer
     * text.
     */
    fun intervalName(): String {
        return interval?.let {
            when (it.distance) {
                Interval.PerfectUnison.distance -> "P1"
                Interval.MinorSecond.distance -> "m2"
                Interval.MajorSecond.distance -> "M2"
                Interval.MinorThird.distance -> "m3"
                Interval.MajorThird.distance -> "M3"
                Interval.PerfectFourth.distance -> "P4"
                Interval.AugmentedFourth.distance -> "A4"
                Interval.PerfectFifth.distance -> "P5"
                Interval.MinorSixth.distance -> "m6"
                Interval.MajorSixth.distance -> "M6"
                Interval.MinorSeventh.distance -> "m7"
                Interval.MajorSeventh.distance -> "M7"
                Interval.PerfectOctave.distance -> "P8"
                Interval.MinorNinth.distance -> "m9"
                Interval.MajorNinth.distance -> "M9"
                Interval.MinorTenth.distance -> "m10"
                Interval.MajorTenth.distance -> "M10"
                Interval.PerfectEleventh.distance -> "P11"
                Interval.AugmentedEleventh.distance -> "A11"
                Interval.PerfectTwelfth.distance -> "P12"
                Interval.MinorThirteenth.distance -> "m13"
                Interval.MajorThirteenth.distance -> "M13"
                Interval.MinorFourteenth.distance -> "m14"
                Interval.MajorFourteenth.distance -> "M14"
                Interval.PerfectFifteenth.distance -> "P15"
                else -> "A15"
            }
        } ?: answer
    }

    fun markCorrect() {
        markedCorrect = true
    }

    fun setAnswer(answer: String, gameMode: GameType) {
        // Only the field for the given mode is set. Fields set by an earlier call for another mode
        // keep their values.
        when (gameMode) {
            GameType.INTERVALS -> interval = Interval.parse(answer)
            GameType.NOTE_BY_NOTE -> noteByNote = GuitarNote.parse(answer)
            else -> pitch = NoteName.fromString(answer)
        }

        this.answer = answer
    }

    /**
     * Raw text and markedCorrect are ignored, so states with different text but equal parsed
     * values are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is AnswerState &&
        (pitch == other.pitch && interval == other.interval && noteByNote == other.noteByNote)

    /**
     * With only pitch set, to hash h, the result is 961 * h.
     */
    override fun hashCode(): Int {
        return HASH_MULTIPLIER * (
            HASH_MULTIPLIER * (pitch?.hashCode() ?: 0) +
            (interval?.hashCode() ?: 0)) +
            (noteByNote?.hashCode() ?: 0)
    }

    private val HASH_MULTIPLIER = 31

    private val CORRECT_FLAG = "true"

    /**
     * Initializers run in declaration order, so answer is already "" and CORRECT_FLAG is set
     * before this block runs. Inside the block, answer means the constructor parameter.
     */
    init {
        setAnswer(answer, gameMode)
        if (isCorrect == CORRECT_FLAG) {
            markCorrect()
        }
    }
}
