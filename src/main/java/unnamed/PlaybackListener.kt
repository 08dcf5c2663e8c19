package unnamed

/** Told when the game's sound is paused (the games tab is left) or resumed. */
interface PlaybackListener {
    fun onPlaybackPaused()
    fun onPlaybackResumed()
}
