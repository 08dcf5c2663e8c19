/*
 * Declares a store contract that looks up state, info, caching and availability per song, and
 * creates, copies or resumes Playback objects.
 */
package unnamed

interface PlaybackStore : StoreBase {
    fun stateOf(song: Song): SongState

    fun playbackOf(item: PlaylistItem): Playback
    
    fun isPlaying(playback: Playback, caller: FqName): Boolean
    
    fun isCached(song: Song): Boolean

    fun isAvailable(song: Song): Boolean

    fun copyPlayback(playback: Playback): Playback

    fun resumePlayback(playback: Playback): Playback

    fun infoOf(song: Song): SongInfo
    
    fun observeState(song: Song): SongState
}
