package unnamed

/** Plays a string's reference tone; onDone runs when it has finished. */
interface SoundPlayer {
    fun playNote(toneId: Int, onDone: () -> Unit)

    fun release()
}
