/*
 * Fans each game-type, list-selection and fragment-lifecycle callback out to every listener in one
 * of three lists, in the order the listeners were added. Callers register through the add methods,
 * which ignore a listener already present (by equals), and unregister through the remove methods.
 * onGamesSelected, onNonGamesSelected and resetGameState turn tab and level changes into resume,
 * pause and stop broadcasts to the stop-fragment list.
 */
package unnamed

import java.util.ArrayList

object GameListenerHub : GameTypeListener, ListSelectionListener, StopFragmentListener {
    override fun onListSelectionChanged() {
        for (listener in listSelectionListeners) {
            listener.onListSelectionChanged()
        }
    }

    override fun onFragmentStop() {
        for (listener in stopFragmentListeners) {
            listener.onFragmentStop()
        }
    }

    override fun onFragmentPause() {
        for (listener in stopFragmentListeners) {
            listener.onFragmentPause()
        }
    }

    override fun onGameTypeSelected(gameType: String) {
        for (listener in gameTypeListeners) {
            listener.onGameTypeSelected(gameType)
        }
    }

    /** The games tab opened: paused games play on. */
    fun onGamesSelected() {
        // Only stop-fragment listeners that also implement PlaybackListener are resumed; the rest
        // are skipped.
        for (listener in stopFragmentListeners) {
            (listener as? PlaybackListener)?.onPlaybackResumed()
        }
    }

    /** Another tab opened: the game pauses. */
    fun onNonGamesSelected() = onFragmentPause()

    /** A level or practice is about to start: the running one stops. */
    fun resetGameState() = onFragmentStop()

    /** Back on the selection screen: list selection listeners are dropped. */
    fun clearListeners() = listSelectionListeners.clear()

    /**
     * Each list keeps insertion order, which is the order its broadcast calls listeners in.
     */
    private val gameTypeListeners = ArrayList<GameTypeListener>()
    private val listSelectionListeners = ArrayList<ListSelectionListener>()
    private val stopFragmentListeners = ArrayList<StopFragmentListener>()

    fun addGameTypeListener(listener: GameTypeListener) {
        // The contains check uses equals, so adding the same listener twice still means one call
        // per broadcast.
        if (!gameTypeListeners.contains(listener)) gameTypeListeners.add(listener)
    }

    fun addListSelectionListener(listener: ListSelectionListener) {
        if (!listSelectionListeners.contains(listener)) listSelectionListeners.add(listener)
    }

    fun addStopFragmentListener(listener: StopFragmentListener) {
        if (!stopFragmentListeners.contains(listener)) stopFragmentListeners.add(listener)
    }

    fun removeGameTypeListener(listener: GameTypeListener) {
        // Removing a listener that was never added changes nothing.
        gameTypeListeners.remove(listener)
    }

    fun removeListSelectionListener(listener: ListSelectionListener) {
        listSelectionListeners.remove(listener)
    }

    fun removeStopFragmentListener(listener: StopFragmentListener) {
        stopFragmentListeners.remove(listener)
    }
}
