package unnamed

/** The debug options enabled from the debug-mode dialog, for this process. */
object DebugSettings {
    var enabledOptions: List<String> = emptyList()
        private set

    fun enabledTypes(): List<String> = enabledOptions

    fun save(types: List<String>) {
        enabledOptions = types.toList()
    }

    fun clear() {
        enabledOptions = emptyList()
    }
}
