package unnamed

/** The debug options of the debug-mode dialog, by their stored value. */
enum class DebugType(val value: String) {
    SHOW_ANSWERS("show_answers"),
    SHOW_LEVELS("show_levels"),
    SHOW_PERCENTAGE_INFO("show_percentage_info"),
    SHOW_NUMBER_CORRECT_WRONG("show_number_correct_wrong"),
    SHOW_ALL_LEVELS("show_all_levels")
}
