package unnamed

/** An on/off setting. */
enum class SwitchState {
    ON, OFF;

    fun toggle() = if (this == ON) OFF else ON

    companion object {
        @JvmStatic
        fun defaultState() = ON

        @JvmStatic
        fun fromValue(value: String) = values().firstOrNull { it.name == value } ?: defaultState()
    }
}
