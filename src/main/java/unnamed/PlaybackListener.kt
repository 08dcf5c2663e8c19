package unnamed

/**
 * Told when the game's sound is paused (the games tab is left) or resumed; through the listener
 * hub a stop or a pause is a pause of playback.
 */
interface PlaybackListener : StopFragmentListener {
    fun onPlaybackPaused()
    fun onPlaybackResumed()

    override fun onFragmentStop() = onPlaybackPaused()

    override fun onFragmentPause() = onPlaybackPaused()
}
