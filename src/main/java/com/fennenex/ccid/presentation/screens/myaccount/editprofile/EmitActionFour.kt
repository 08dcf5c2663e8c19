/*
 * Adapts onEvent into a no-argument callback that sends ConfirmDelete on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionFour(
    private val onEvent: (EditProfileEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.ConfirmDelete)
    }
}
