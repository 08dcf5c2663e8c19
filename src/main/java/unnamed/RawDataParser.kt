package unnamed

import com.google.gson.Gson
import java.io.BufferedReader

/** Reads the bundled game data (R.raw.games, R.raw.levels): each a JSON array of records. */
class RawDataParser {
    private val gson = Gson()

    fun parseGames(reader: BufferedReader): Iterable<Game> = reader.use { gson.fromJson(it, Array<Game>::class.java).asList() }

    fun parseLevels(reader: BufferedReader): Iterable<Challenge> = reader.use { gson.fromJson(it, Array<Challenge>::class.java).asList() }
}
