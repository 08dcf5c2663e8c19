package unnamed

/** The game's sound: stops notes and tells the registered playback listeners of pauses. */
object AudioController {
    private val listeners = ArrayList<PlaybackListener>()

    fun addListener(listener: PlaybackListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: PlaybackListener) {
        listeners.remove(listener)
    }

    fun pause() {
        NotePlayer.stop()
        for (listener in listeners.toList()) listener.onPlaybackPaused()
    }

    fun resume() {
        for (listener in listeners.toList()) listener.onPlaybackResumed()
    }

    fun stopGame(gameType: String) {
        NotePlayer.stop()
    }
}
