package unnamed

/** What an answer did: right, wrong, a practice round, or nothing (the level was already over). */
enum class LevelStep(val value: Int) {
    ERROR(0),
    RIGHT_ANSWER(1),
    WRONG_ANSWER(2),
    GAME_PRACTICE(3)
}
