/*
 * Lets implementers extend Modifier with a function that applies a Compose Alignment and returns a
 * Modifier.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal interface AlignmentModifier {
  fun Modifier.applyAlignment(alignment: Alignment): Modifier
}
