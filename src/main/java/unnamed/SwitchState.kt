/*
 * An on/off setting named by a string resource; fromValue reads a stored enum name and falls back
 * to ON.
 */
package unnamed

import com.fennenex.afinadorlite.R

/** An on/off setting. */
enum class SwitchState(val nameRes: Int) {
    ON(R.string.switch_on), OFF(R.string.switch_off);

    fun toggle() = if (this == ON) OFF else ON

    companion object {
        @JvmStatic
        fun defaultState() = ON

        @JvmStatic
        fun fromValue(value: String) = values().firstOrNull { it.name == value } ?: defaultState()
    }
}
