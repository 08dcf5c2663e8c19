/*
 * Declares a composable load call that returns a nullable Dp held in Compose State.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

interface MediaLoader {
    @Composable
    fun load(cached: Boolean, source: MediaSource): State<Dp?>
}
