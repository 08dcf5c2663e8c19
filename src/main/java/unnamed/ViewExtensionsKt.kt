/*
 * Shows the view when visible is true and sets it to GONE otherwise.
 */
package unnamed

import android.view.View

fun View.setVisible(visible: Boolean) = run { visibility = if (visible) View.VISIBLE else View.GONE }
