/*
 * Adapts onEvent into a no-argument callback that sends ConfirmDiscard on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionFourteen(
    private val onEvent: (EditProfileEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.ConfirmDiscard)
    }
}
