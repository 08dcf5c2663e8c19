/*
 * Seeds the game and level databases from bundled raw resources and wraps lookups into them, all
 * through the application context and one shared Gson. loadAll imports games before levels. A
 * parsed game is saved only when it is missing or newer. Every parsed level is saved after taking
 * the stored level's id and goal progress.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.R
import java.io.BufferedReader
import java.io.InputStreamReader

class GameDataRepository {

    private val gson = GsonBuilder().create()

    fun loadAll() {
        loadGames()
        loadLevels(gson)
    }

    fun verifyDatabase(): Boolean {
        val appContext: Context = AfinadorApp.appContext
        val currentSize = GamesDatabase.count(appContext)
        ErrorReporter.getInstance().log("DB size verification = $currentSize")
        // The database counts as ready only if the stored count reaches the number of GameMode
        // values; with three modes, a count of two returns false.
        return currentSize >= GameMode.values().size
    }

    fun loadGame(gameText: String): Game {
        return GamesDatabase.getGame(gameText, AfinadorApp.appContext, gson)
    }

    fun findGameType(gameType: String): GameTypeInfo {
        return GameTypeProvider.load(gameType, AfinadorApp.appContext)
    }

    fun loadSessionItems(gameSessionId: Long): List<String>? {
        return LevelsDatabase.getSessionItems(gameSessionId, AfinadorApp.appContext, gson)
    }

    fun loadGames() {
        val inputStream = AfinadorApp.appContext.resources.openRawResource(R.raw.games)
        val reader = BufferedReader(InputStreamReader(inputStream))

        RawDataParser().parseGames(reader).forEach { game ->
            val dbGame =
                GamesDatabase.getGame(game.text!!, AfinadorApp.appContext, gson, false)
            // An id of 0 marks a game not yet stored, and a stored game is replaced only by a
            // higher version; in either case the parsed game takes the stored id first.
            if (dbGame.id == 0L || (dbGame.id != 0L && dbGame.version < game.version)) {
                game.id = dbGame.id
                GamesDatabase.saveGame(game, AfinadorApp.appContext)
            }
        }
    }

    fun loadLevels(gson: Gson) {
        val inputStream = AfinadorApp.appContext.resources.openRawResource(R.raw.levels)
        val reader = BufferedReader(InputStreamReader(inputStream))

        RawDataParser().parseLevels(reader).forEach { challenge ->
            val localChallenge = LevelsDatabase.getLevel(challenge.name, AfinadorApp.appContext, gson)
            if (localChallenge.id != 0L) {
                challenge.id = localChallenge.id
            }
            // Each incoming goal copies progress from the first stored goal it matches, so saved
            // progress carries into the re-saved level.
            challenge.goals?.forEach { goal ->
                localChallenge.goals?.let { localGoals ->
                    for (localGoal in localGoals) {
                        if (goal.matches(localGoal)) {
                            goal.progress = localGoal.progress
                            break
                        }
                    }
                }
            }
            LevelsDatabase.saveLevel(challenge, AfinadorApp.appContext, gson)
        }
    }
}
