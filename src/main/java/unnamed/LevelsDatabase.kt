package unnamed

import android.content.ContentValues
import android.content.Context
import com.google.gson.Gson

/** A level's learning goals (the items it teaches), with the player's progress on each. */
class Challenge {
    var id = 0L
    var name = ""
    var goals: List<Goal>? = null

    class Goal {
        var gameType = ""
        var item = ""
        var progress = 0.0

        fun matches(other: Goal): Boolean = gameType == other.gameType && item == other.item
    }
}

/** Stored level goals, one JSON row per level name. */
object LevelsDatabase {

    /** The stored level of this name, or an empty one with id 0. */
    fun getLevel(name: String, context: Context, gson: Gson): Challenge =
        GameDatabaseHelper.getInstance(context).openDatabase()!!
            .rawQuery("SELECT json FROM levels WHERE name = ?", arrayOf(name)).use {
                if (it.moveToFirst()) gson.fromJson(it.getString(0), Challenge::class.java) else Challenge().apply { this.name = name }
            }

    fun saveLevel(level: Challenge, context: Context, gson: Gson) {
        val values = ContentValues().apply {
            put("name", level.name)
            put("json", gson.toJson(level))
        }
        GameDatabaseHelper.getInstance(context).openDatabase()!!
            .insertWithOnConflict("levels", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The items of the level with this id, or null when none is stored. */
    fun getSessionItems(levelId: Long, context: Context, gson: Gson): List<String>? =
        GameDatabaseHelper.getInstance(context).openDatabase()!!.rawQuery("SELECT json FROM levels", null).use {
            while (it.moveToNext()) {
                val level = gson.fromJson(it.getString(0), Challenge::class.java)
                if (level.id == levelId) return level.goals?.map { goal -> goal.item }
            }
            null
        }
}
