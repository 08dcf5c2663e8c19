package unnamed

import android.content.Context
import com.fennenex.afinadorlite.AfinadorApp

/** How many times each answer was played, kept in the game's settings file by the answer's name. */
class GameDataBase {
    fun statsFor(answerName: String): AnswerStats =
        AnswerStats().apply {
            name = answerName
            timesPlayed = LevelStats.preferences(AfinadorApp.appContext).getInt(LevelStats.KEY + answerName, 0)
        }
}

object LevelStats {
    const val KEY = "GAME_TIMES_PLAYED_"

    fun preferences(context: Context) = context.getSharedPreferences("GAME_STATS", Context.MODE_PRIVATE)

    fun save(stats: AnswerStats, context: Context) {
        preferences(context).edit().putInt(KEY + stats.name, stats.timesPlayed).apply()
    }
}
