package unnamed

import android.content.ContentValues
import android.content.Context
import com.google.gson.Gson

/** Stored games, one row per game type, with the player's progress kept apart in level_progress. */
object GamesDatabase {
    private val gson = Gson()

    fun count(context: Context): Int =
        GameDatabaseHelper.getInstance(context).openDatabase()!!.rawQuery("SELECT COUNT(*) FROM games", null).use {
            it.moveToFirst()
            it.getInt(0)
        }

    /** The stored game of this type, or an empty Game with id 0; withProgress fills in the levels' progress. */
    fun getGame(text: String, context: Context, gson: Gson, withProgress: Boolean = true): Game {
        val db = GameDatabaseHelper.getInstance(context).openDatabase()!!
        val game = db.rawQuery("SELECT _id, json FROM games WHERE text = ?", arrayOf(text)).use {
            if (!it.moveToFirst()) return Game().apply { this.text = text }
            gson.fromJson(it.getString(1), Game::class.java).apply { id = it.getLong(0) }
        }
        if (withProgress) {
            db.rawQuery("SELECT level_id, progress FROM level_progress WHERE game = ?", arrayOf(text)).use {
                while (it.moveToNext()) {
                    game.tracks?.firstOrNull { track -> track.id == it.getLong(0) }?.level?.progress = it.getDouble(1)
                }
            }
            // A milestone is reached (score 1) once the level before it passed.
            game.tracks?.forEachIndexed { i, track ->
                if (i > 0 && track.type == TrackType.MILESTONE.type && game.tracks!![i - 1].level.progress >= 60.0) track.result.score = 1.0
            }
        }
        return game
    }

    /** Inserts the game, or replaces the row of its id. */
    fun saveGame(game: Game, context: Context) {
        val values = ContentValues().apply {
            put("text", game.text)
            put("version", game.version)
            put("json", gson.toJson(game))
        }
        val db = GameDatabaseHelper.getInstance(context).openDatabase()!!
        if (game.id == 0L) game.id = db.insert("games", null, values)
        else db.update("games", values, "_id = ?", arrayOf(game.id.toString()))
    }

    fun saveProgress(game: String, levelId: Long, progress: Double, context: Context) {
        val values = ContentValues().apply {
            put("game", game)
            put("level_id", levelId)
            put("progress", progress)
        }
        GameDatabaseHelper.getInstance(context).openDatabase()!!
            .insertWithOnConflict("level_progress", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }
}
