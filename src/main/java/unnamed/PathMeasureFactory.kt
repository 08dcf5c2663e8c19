/*
 * Each call returns a new PathMeasureWrapper around a new Android PathMeasure.
 */
package unnamed

import android.graphics.PathMeasure

internal fun createPathMeasure(): PathMeasureWrapper {
  return AndroidPathMeasure(PathMeasure())
}
