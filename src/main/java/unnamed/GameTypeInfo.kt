package unnamed

import android.content.Context

/** A game type with its title as shown. */
class GameTypeInfo(val gameMode: GameMode, val title: String)

object GameTypeProvider {
    fun load(type: String, context: Context): GameTypeInfo {
        val mode = GameMode.fromTypeName(type)
        return GameTypeInfo(mode, context.getString(mode.translation))
    }
}
