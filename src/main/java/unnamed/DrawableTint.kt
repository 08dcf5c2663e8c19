/*
 * wrap calls mutate before wrapping, so a tint set later on the result does not reach other
 * drawables that share the same constant state.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** Tints drawables on every API level. */
object DrawableTint {
    fun wrap(drawable: Drawable): Drawable = DrawableCompat.wrap(drawable.mutate())

    fun setTint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable, color)
}
