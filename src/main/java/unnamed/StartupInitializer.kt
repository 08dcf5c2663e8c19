package unnamed

/**
 * Start-up work that MainActivity runs off the main thread: imports the bundled games and levels
 * into the local database, then builds the level index the games tab reads.
 */
object StartupInitializer {
    fun initialize() {
        val repository = GameDataRepository()
        repository.loadAll()
        repository.verifyDatabase()
        LevelManager.initialize()
    }
}
