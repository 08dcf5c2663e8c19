/*
 * Wraps a private Compose mutable state and exposes it only through the read-only State interface.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class StateHolder2<T>(initialValue: T) : State<T> {
    private val state: MutableState<T> = mutableStateOf(initialValue)

    override val value: T
        get() = state.value
}
