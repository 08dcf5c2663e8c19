/*
 * Marks a Compose modifier element as holding a FocusRequester.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

interface FocusRequesterOwner : Modifier.Element {
    val focusRequester: FocusRequester
}
