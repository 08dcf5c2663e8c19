/*
 * Wraps Compose MutableState, so reads through getState are observed by composition and setState
 * triggers recomposition. savedState starts with the same initial value, and the flag starts
 * false.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class StateHolder<State>(initialState: State) {

    private val state: MutableState<State> = mutableStateOf(initialState)
    private val savedState: MutableState<State> = mutableStateOf(initialState)
    private val flag: MutableState<Boolean> = mutableStateOf(false)


    fun getState(): State {
        return state.value
    }

    fun setState(state: State) {
        this.state.value = state
    }

    fun setFlag(flag: Boolean) {
        this.flag.value = flag
    }
}
