package unnamed

/** The games tab's child screens: value is sent between them, nameType names back-stack entries. */
enum class GameFragmentType(val value: Int, val nameType: String) {
    SELECTION_GAME(0, "selection_game"),
    GAME_FRAGMENT(1, "game_fragment"),
    GAME_MAP_FRAGMENT(2, "game_map_fragment")
}
