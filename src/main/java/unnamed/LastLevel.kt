package unnamed

import android.content.Context
import com.fennenex.afinadorlite.AfinadorApp

// The game's last level per game type, kept beside the chosen instrument in the settings file.

private fun levels() = AfinadorApp.appContext.getSharedPreferences("PREFERENCES_KEY", Context.MODE_PRIVATE)

/** Stores the level the player is on (for "Continue") and the highest milestone count reached. */
fun SelectedInstrumentStore.saveLastLevel(id: Long, gameType: String, number: Int) {
    val highest = maxOf(number, levels().getInt("HIGHEST_LEVEL_$gameType", 0))
    levels().edit().putLong("LAST_LEVEL_$gameType", id).putInt("HIGHEST_LEVEL_$gameType", highest).apply()
}

fun SelectedInstrumentStore.highestLevel(gameType: GameType): Int = levels().getInt("HIGHEST_LEVEL_${gameType.typeName}", 0)

/** The last level stored for Play, before any the game's first level. */
fun SelectedInstrumentStore.lastLevel(gameType: String): Long =
    levels().getLong("LAST_LEVEL_$gameType", LevelManager.getLevelData(gameType).tracks!!.first().id)
