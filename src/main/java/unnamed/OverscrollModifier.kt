/*
 * Appends an overscroll effect's own effectModifier to this modifier chain, so the effect renders
 * on this element.
 */
package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.ui.Modifier

@OptIn(ExperimentalFoundationApi::class)
fun Modifier.overscroll(overscrollEffect: OverscrollEffect): Modifier = then(
	other = overscrollEffect.effectModifier,
)
