/*
 * Implements Compose SizeTransform by handing size-animation creation to a supplied function of
 * the initial and target sizes.
 */
package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.SizeTransform
import androidx.compose.ui.unit.IntSize

internal class SizeTransformImpl(
  override val clip: Boolean,
  val sizeAnimationSpec: (initialSize: IntSize, targetSize: IntSize) -> FiniteAnimationSpec<IntSize>
) : SizeTransform {
  override fun createSizeAnimation(
    initialSize: IntSize,
    targetSize: IntSize
  ): FiniteAnimationSpec<IntSize> {
    // Both sizes pass through unchanged, so the lambda alone decides the spec.
    return sizeAnimationSpec(initialSize, targetSize)
  }
}
