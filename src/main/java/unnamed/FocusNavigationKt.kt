/*
 * Adds a key handler that turns D-pad presses into Compose focus moves and selection. Some events
 * pass through unconsumed: those with no source device, those from virtual alphabetic keyboards,
 * and those whose type differs from KeyEventType.a(). Arrow keys move focus through the
 * FocusManager, and the center key selects the item that KeyNavigationState reports as focused.
 */
package unnamed

import android.view.InputDevice
import android.view.KeyEvent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.keyboardFocusNavigation(
    state: KeyNavigationState,
    focusManager: FocusManager,
): Modifier =
    onKeyEvent { keyEvent ->
        val device = keyEvent.nativeKeyEvent.device ?: return@onKeyEvent false

        // Ignore events coming from virtual alphabetic keyboards
        if (device.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC &&
            device.isVirtual
        ) {
            return@onKeyEvent false
        }

        if (keyEvent.type != KeyEventType.a()) {
            return@onKeyEvent false
        }

        when (keyEvent.key.nativeKeyCode) {
            // Each arrow branch returns the Boolean from moveFocus, so the event counts as
            // consumed only when focus actually moved.
            KeyEvent.KEYCODE_DPAD_UP -> {
                focusManager.moveFocus(FocusDirection.Up)
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                focusManager.moveFocus(FocusDirection.Down)
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                focusManager.moveFocus(FocusDirection.Left)
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                focusManager.moveFocus(FocusDirection.Right)
            }

            // The center key is consumed even when no item is focused, so it is never passed on to
            // other handlers.
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                val focusedItem = state.focusedItem()
                focusedItem?.select()
                true
            }

            else -> false
        }
    }
