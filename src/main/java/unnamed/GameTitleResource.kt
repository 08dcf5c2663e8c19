package unnamed

import com.fennenex.afinadorlite.R

/** The games titles by resource name (prefix plus suffix), each with its string. */
enum class GameTitleResource(val resourceId: Int) {
    GAME_PLAY(R.string.tab_games);

    companion object {
        fun fromName(name: String): GameTitleResource? = values().firstOrNull { it.name == name }
    }
}
