/*
 * Maps a prefix plus a suffix fetched on each call to a game title resource id, with a variant
 * that logs misses and falls back.
 */
package unnamed

import com.fennenex.afinadorlite.exceptions.GameTitleNotFoundException

class GameTitleResolver(
    val firebaseCrashlytics: ErrorReporter,
    val getTunerGamesSuffixTitle: () -> String
) {

    fun resolveResourceId(stringResourcePrefix: String): Int {
        // For example, prefix "a" and suffix "b" look up "ab"; no match falls through to the
        // throw.
        GameTitleResource.fromName(stringResourcePrefix + getTunerGamesSuffixTitle())
            ?.let { return it.resourceId }

        throw GameTitleNotFoundException()
    }

    fun resolveResourceIdSafe(prefix: String): Int {
        return try {
            resolveResourceId(prefix)
        } catch (e: GameTitleNotFoundException) {
            firebaseCrashlytics.log(e.message)
            GameTitleResource.GAME_PLAY.resourceId
        }
    }
}
