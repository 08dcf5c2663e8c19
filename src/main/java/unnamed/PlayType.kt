package unnamed

/** The prefix of a games title's resource name; GameTitleResolver adds the current suffix. */
enum class PlayType(val value: String) {
    GAME("GAME_")
}
