package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.unit.dp

// The size of the handle.
val handleWidth = 25.dp
/**
 * Equal to handleWidth, so the handle is a 25dp square.
 */
val handleHeight = 25.dp

/**
 * Semantics key carrying [SelectionHandleInfo].
 */
val handleInfoKey = SemanticsPropertyKey<SelectionHandleInfo>("SelectionHandleInfo")

/**
 * Returns the position moved up by 1.
 */
fun offsetPositionUp(position: Offset): Offset =
    Offset(position.x, position.y - 1.0f)
