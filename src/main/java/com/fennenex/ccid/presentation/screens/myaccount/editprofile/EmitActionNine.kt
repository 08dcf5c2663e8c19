/*
 * Adapts onEvent into a no-argument callback that sends DismissDialog on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionNine(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.DismissDialog)
    }
}
