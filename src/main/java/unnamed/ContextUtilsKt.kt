/*
 * Context extensions that convert dp to pixels with the display metrics and resolve color
 * resources through ContextCompat.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

fun Context.dpToPx(dp: Float): Float {
  val displayMetrics = resources.displayMetrics
  // Scales by the display density, so 10dp becomes 20px at density 2.
  return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
}

fun Context.getColorCompat(idColorRes: Int): Int {
  return ContextCompat.getColor(this, idColorRes)
}
