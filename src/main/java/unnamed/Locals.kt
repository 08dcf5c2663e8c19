/*
 * Provides an optional BoundsRequester through composition; null unless provided.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalBoundsRequester: ProvidableCompositionLocal<BoundsRequester?> = staticCompositionLocalOf { null }
