package unnamed

import androidx.compose.ui.layout.LayoutCoordinates

/**
 * requestBounds suspends, so callers must invoke it from a coroutine.
 */
interface BoundsRequester {
  /**
   * Called by a child that wishes to expose its bounds - via calling [boundsProvider] -
   * to its ancestors.
   */
  suspend fun requestBounds(
    childCoordinates: LayoutCoordinates,
    boundsProvider: () -> RectBounds?
  )
}
