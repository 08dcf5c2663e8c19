package unnamed

/**
 * The rounds of a level in order: each checked answer takes the next round and scores it
 * 100 / size when right, 0 when wrong, so a level of all right answers scores 100.
 */
class AnswerSequence {
    private var position = 0
    private var size = 0
    private val scores = HashMap<Int, Double>()

    fun reset(start: Int, size: Int) {
        position = start
        this.size = size
        scores.clear()
    }

    fun record(i: Int, score: Int) {
        scores[i] = score.toDouble()
    }

    fun isFinished(): Boolean = position >= size

    fun isCorrect(answer: AnswerState, size: Int): Boolean {
        this.size = size
        scores[position] = if (answer.markedCorrect) 100.0 / size else 0.0
        position++
        return answer.markedCorrect
    }

    fun stepScores(): Map<Int, Double> = scores
}
