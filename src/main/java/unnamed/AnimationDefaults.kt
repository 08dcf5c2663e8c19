/*
 * Shared animation constants: a 125 dp height cap, a default float spring, and a converter built
 * from 56 dp.
 */
package unnamed

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

object AnimationDefaults {
    val maxHeight = 125.dp
    val animationSpec = SpringSpec<Float>()
    val sizeConverter: (Density, Float) -> Float = DpConverters.toFloat(56.dp)
}
