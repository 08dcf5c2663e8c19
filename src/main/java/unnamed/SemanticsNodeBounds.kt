package unnamed

import android.graphics.Rect

/**
 * Rect is mutable and is held as passed, so later changes to that Rect show here.
 */
class SemanticsNodeBounds(
    val semanticsNode: SemanticsNode,
    val adjustedBounds: Rect // The adjusted bounds of the SemanticsNode
)
