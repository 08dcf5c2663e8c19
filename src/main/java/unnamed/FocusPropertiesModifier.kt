/*
 * Declares a UiNode that sets focus rules through a FocusProperties receiver.
 */
package unnamed

import androidx.compose.ui.focus.FocusProperties

interface FocusPropertiesModifier : UiNode {
    fun FocusProperties.applyFocusProperties()
}
