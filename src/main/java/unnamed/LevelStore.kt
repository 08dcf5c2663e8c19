package unnamed

import com.fennenex.afinadorlite.AfinadorApp

/** Keeps a level's best progress under its game, where the map reads it back. */
object LevelStore {
    fun save(level: LevelSession2) {
        GamesDatabase.saveProgress(level.levelType ?: return, level.apiLevelId, level.bestProgress, AfinadorApp.appContext)
    }

    fun update(level: LevelSession2) = save(level)
}
