/*
 * Adapts onEvent into a no-argument callback that sends SaveProfile on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionTen(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.SaveProfile)
    }
}
