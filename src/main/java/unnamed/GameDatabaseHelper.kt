package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The game's local database: games (the bundled game data as JSON), levels (learning goals as
 * JSON) and level_progress (the player's best progress per game and level).
 */
class GameDatabaseHelper private constructor(context: Context) : SQLiteOpenHelper(context, "games.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE games (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT UNIQUE, version INTEGER, json TEXT)")
        db.execSQL("CREATE TABLE levels (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, json TEXT)")
        db.execSQL("CREATE TABLE level_progress (game TEXT, level_id INTEGER, progress REAL, PRIMARY KEY (game, level_id))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun openDatabase(): SQLiteDatabase? = writableDatabase

    /** The helper keeps one connection open for the app's life. */
    fun releaseDatabase() {}

    companion object {
        private var instance: GameDatabaseHelper? = null

        @Synchronized
        fun getInstance(context: Context?): GameDatabaseHelper =
            instance ?: GameDatabaseHelper(context!!.applicationContext).also { instance = it }
    }
}
