package unnamed

/** Told which game type was chosen (the map). */
interface GameTypeListener {
    fun onGameTypeSelected(gameType: String)
}

/** Told when a list selection changed. */
interface ListSelectionListener {
    fun onListSelectionChanged()
}

/** Told when the game must stop (a new level starts) or pause (another tab opens). */
interface StopFragmentListener {
    fun onFragmentStop()
    fun onFragmentPause()
}
