/*
 * Blends two StyleValues by interpolating color, size and shape separately with one shared
 * fraction.
 */
package unnamed

internal fun lerp(start: StyleValues, stop: StyleValues, fraction: Float) = StyleValues(
  color = start.color.lerpColor(stop.color, fraction),
  size = start.size.lerpSize(stop.size, fraction),
  shape = start.shape.lerpShape(stop.shape, fraction),
)
