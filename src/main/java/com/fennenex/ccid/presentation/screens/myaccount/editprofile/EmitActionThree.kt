/*
 * Adapts onEvent into a no-argument callback that sends ShowDiscardDialog on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionThree(
    private val onEvent: (EditProfileEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.ShowDiscardDialog)
    }
}
