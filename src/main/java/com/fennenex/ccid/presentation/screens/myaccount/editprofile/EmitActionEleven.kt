/*
 * Adapts onEvent into a no-argument callback that sends ReloadProfile on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionEleven(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.ReloadProfile)
    }
}
