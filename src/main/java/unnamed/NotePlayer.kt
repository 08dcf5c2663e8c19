/*
 * Plays a list of note sounds at once, each found by name among the raw resources, and keeps their
 * players so stop can release them together.
 */
package unnamed

import android.media.MediaPlayer
import com.fennenex.afinadorlite.AfinadorApp

/** Plays the game's note sounds (R.raw, named as "csus3") together; stop ends them. */
object NotePlayer {
    private val players = ArrayList<MediaPlayer>()

    fun play(notes: List<String>) {
        // Releases whatever is still playing, so only the new notes sound.
        stop()
        val context = AfinadorApp.appContext
        for (note in notes) {
            val id = context.resources.getIdentifier(note, "raw", context.packageName)
            // getIdentifier returns 0 when no raw resource has that name, so such notes are
            // skipped.
            if (id == 0) continue
            MediaPlayer.create(context, id)?.let {
                players.add(it)
                it.start()
            }
        }
    }

    fun stop() {
        for (player in players) player.release()
        players.clear()
    }
}
