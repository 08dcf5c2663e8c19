/*
 * Keeps a game's ordered tracks in the game_tracks table, keyed by game_id and position. Saving
 * updates or inserts one row per track index, then deletes rows past the last index. Loading reads
 * rows in ascending position order and can attach resolved track data. Each method takes the
 * database from GameDatabaseHelper and calls releaseDatabase afterwards. With a null helper,
 * nothing is written and loading returns an empty list.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import com.google.gson.Gson

object GameTrackRepository {
    fun deleteTracksAfter(gameId: Long, position: Int, context: Context?) {
        val databaseHelper = GameDatabaseHelper.getInstance(context)

        if (databaseHelper != null) {
            val sqLiteDatabase = databaseHelper.openDatabase()
            // The comparison is strictly greater, so the row at position itself stays; position 2
            // keeps rows 0 to 2 and removes 3 and above.
            sqLiteDatabase?.delete("game_tracks", "game_id = ? AND position > ?", arrayOf(gameId.toString(), position.toString()))
            databaseHelper.releaseDatabase()
        }
    }

    fun loadGameTracks(gameId: Long, context: Context, gameType: String, gson: Gson, useGameManager: Boolean): List<SGameTrack> {
        val databaseHelper = GameDatabaseHelper.getInstance(context)
        val localGameTracks = ArrayList<SGameTrack>()

        if (databaseHelper != null) {
            val sqLiteDatabase = databaseHelper.openDatabase()
            if (sqLiteDatabase != null) {
                val query = sqLiteDatabase.query("game_tracks", null, "game_id=?", arrayOf(gameId.toString()), null, null, "position ASC")

                if (query.moveToFirst()) {
                    do {
                        val gameTrack = SGameTrack()
                        gameTrack.id = query.getLong(query.getColumnIndex("_id"))
                        gameTrack.setApiLevelId(query.getLong(query.getColumnIndex("api_level_id")))
                        gameTrack.setType(query.getString(query.getColumnIndex("type")))
                        gameTrack.gameType = query.getString(query.getColumnIndex("game_type"))
                        gameTrack.position = query.getInt(query.getColumnIndex("position"))
                        // Only LEVEL tracks pass their API level id to the resolver; every other
                        // type passes 0.
                        val levelId = if (gameTrack.type == TrackType.LEVEL.type) gameTrack.getApiLevelId() else 0L

                        if (useGameManager) {
                            // Guided progress games resolve through LevelTrackResolver with
                            // levelId. Other modes ask LevelManager using the stored id, still
                            // under the guided progress type name, and throw if type is null.
                            if (gameType == GameMode.GUIDED_PROGRESS.typeName) {
                                gameTrack.gameTrack = LevelTrackResolver.resolve(levelId, context, gson)
                            } else {
                                gameTrack.gameTrack = LevelManager.getGameTrack(gameTrack.getApiLevelId(), GameMode.GUIDED_PROGRESS.typeName, gameTrack.type!!)
                            }
                        }

                        localGameTracks.add(gameTrack)
                    } while (query.moveToNext())
                }

                databaseHelper.releaseDatabase()
                query.close()
            }
        }

        return localGameTracks
    }

    fun saveGameTracks(game: SGame, context: Context) {
        val databaseHelper = GameDatabaseHelper.getInstance(context)
        // Non-LEVEL tracks get sequential ids in order of appearance, so tracks LEVEL 7, X, LEVEL
        // 9, Y store 7, 0, 9, 1.
        var apiLevelId = 0
        var resultCount: Int

        // Throws if the game has no track list.
        game.getTracks()!!.forEachIndexed { i, track ->
            if (databaseHelper != null) {
                databaseHelper.openDatabase()?.let { database ->
                    val trackValues = ContentValues()
                    trackValues.put("type", track.type.toString())

                    if (track.type == TrackType.LEVEL.type) {
                        trackValues.put("api_level_id", track.getApiLevelId().toInt())
                    } else {
                        trackValues.put("api_level_id", apiLevelId)
                        apiLevelId++
                    }

                    trackValues.put("game_id", game.getGameId())
                    trackValues.put("position", i)
                    trackValues.put("game_type", track.gameType)

                    // An existing row at this position is updated in place. A new row is inserted
                    // only when none matched, and only then is track.id set.
                    resultCount = database.update("game_tracks", trackValues, "position = ? AND game_id = ?", arrayOf(i.toString(), game.getGameId().toString()))
                    if (resultCount <= 0) {
                        track.id = database.insert("game_tracks", null, trackValues)
                    }
                }
                databaseHelper.releaseDatabase()
            }
        }

        // Size minus one is the last saved index. An empty list gives -1, which removes every row
        // of the game.
        deleteTracksAfter(game.getGameId(), game.getTracks()!!.size-1, context)
    }
}
