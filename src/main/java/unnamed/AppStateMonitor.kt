package unnamed

/**
 * Tells whether the app's services came up ([State.ABLE]) once [ServicesSetup] has run; a
 * listener set later is told at once.
 */
object AppStateMonitor {
    enum class State { UNKNOWN, ABLE, UNABLE }

    interface OnReadyListener {
        fun onReady()
    }

    private var state = State.UNKNOWN
    private var listener: OnReadyListener? = null

    fun getState(): State = state

    fun setState(newState: State) {
        state = newState
        listener?.onReady()
    }

    fun setOnReadyListener(listener: OnReadyListener) {
        this.listener = listener
        if (state != State.UNKNOWN) listener.onReady()
    }
}
