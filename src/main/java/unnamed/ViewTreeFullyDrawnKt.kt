/*
 * Stores the FullyDrawnReporterOwner on this view as a tag under a fixed id.
 */
package unnamed

import android.view.View

fun View.setFullyDrawnReporterOwner(fullyDrawnReporterOwner: FullyDrawnReporterOwner) {
    setTag(ViewTagIds.fullyDrawnReporterOwner, fullyDrawnReporterOwner)
}
