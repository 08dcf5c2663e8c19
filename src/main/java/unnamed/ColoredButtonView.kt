/*
 * Exposes an Android View, sets its button color, and supports teardown.
 */
package unnamed

import android.view.View

interface ColoredButtonView {
    fun destroy()

    fun getView(): View

    fun setButtonColor(color: Int)
}
