package unnamed

import com.fennenex.afinadorlite.customViews.CustomGameButton

class GameProgress(private var answerLevelSize: Int) {
    var score: Int = 0
        private set
    val stats = AnswerStats()
    val levels = AnswerSequence().apply { reset(0, answerLevelSize) }

    val progressPercent: Int
        get() = (stats.rightAnswers.toDouble() / LevelSession.levelStepManager.getStepCount() * 100).toInt()

    val accuracy: Int
        get() = (stats.rightAnswers.toDouble() / (stats.rightAnswers + stats.wrongAnswers) * 100).toInt()

    fun recordAnswer(i: Int) {
        stats.answeredCount = stats.answeredCount + 1
        levels.record(i, score)
    }

    fun computeScore(): Int {
        // rint rounds halves to even, so 2.5 becomes 2 and 3.5 becomes 4.
        return Math.rint(stats.points).toInt()
    }

    fun recordRightAnswer() {
        stats.rightAnswers = stats.rightAnswers + 1
    }

    fun recordWrongAnswer() {
        stats.wrongAnswers = stats.wrongAnswers + 1
    }

    fun isLevelComplete(): Boolean {
        // The Int score is compared with the Double grade 60.0, so a score of 60 passes.
        return computeScore() >= PASSING_GRADE && levels.isFinished()
    }

    fun isAccurate(): Boolean {
        return accuracy >= PASSING_GRADE
    }

    /**
     * Processes a player's answer and updates the UI accordingly.
     *
     * @param playerAnswer The answer selected by the player.
     * @param button The CustomGameButton that was pressed.
     * @param position The position of the answer in the level.
     * @param gameHits The hit counter to update, or null if hits are not being tracked.
     * @param answerLevelArraySize The size of the answer level array to process the answer against.
     * @return An [AnswerResult] indicating the result of the answer.
     */
    fun answer(playerAnswer: AnswerState, button: CustomGameButton, position: Int, gameHits: GameHits?, answerLevelArraySize: Int): AnswerResult {
        // Answers after the sequence is finished change no stats and no button.
        if (levels.isFinished()) {
            return AnswerResult.ERROR
        }
        // Replaces the size given at construction with the one passed here.
        answerLevelSize = answerLevelArraySize
        return if (levels.isCorrect(playerAnswer, answerLevelArraySize)) {
            button.showRight()
            // Hits are counted only when a counter is given.
            gameHits?.hits = gameHits.hits + 1
            recordRightAnswer()
            AnswerResult.RIGHT_ANSWER
        } else {
            button.showWrong()
            recordWrongAnswer()
            AnswerResult.WRONG_ANSWER
        }
    }

    fun updateTotal(total: Int) {
        answerLevelSize = total
    }

    fun updateScore(position: Int) {
        // The !! throws when there is no score for this position.
        stats.points = stats.points + levels.stepScores()[position]!!.toDouble()
        score = computeScore()
    }

    companion object {
        const val PASSING_GRADE: Double = 60.0
    }
}
