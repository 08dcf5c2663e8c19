/*
 * Declares a Compose Modifier extension that derives a new modifier from a fraction.
 */
package unnamed

import androidx.compose.ui.Modifier

interface FractionModifier {
    fun Modifier.applyFraction(fraction: Float): Modifier
}
