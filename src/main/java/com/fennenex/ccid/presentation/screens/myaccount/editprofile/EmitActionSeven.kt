/*
 * Adapts onEvent into a no-argument callback that sends SubmitForm on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionSeven(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.SubmitForm)
    }
}
