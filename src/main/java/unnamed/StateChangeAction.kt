/*
 * Adapts a ScaffoldState callback into a no-argument click handler bound to one state.
 */
package unnamed

import androidx.compose.material.ScaffoldState

internal class StateChangeAction(
    private val onStateChange: (ScaffoldState) -> Unit,
    private val state: ScaffoldState,
) : () -> Unit {
    override fun invoke() {
        onStateChange(state)
    }
}
