/*
 * Adapts onEvent into a no-argument callback that sends ToggleEditMode on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionTwo(
    private val onEvent: (EditProfileEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.ToggleEditMode)
    }
}
