package unnamed

/** Answer counters of a level, and how many times an answer was played (hits). */
class AnswerStats {
    var rightAnswers = 0
    var wrongAnswers = 0
    var answeredCount = 0
    var points = 0.0
    var timesPlayed = 0
    var name = ""
    var hits: Int
        get() = timesPlayed
        set(value) { timesPlayed = value }
}
