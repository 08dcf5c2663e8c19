/*
 * Adapts onEvent into a no-argument callback that sends RequestPermission on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionSeventeen(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.RequestPermission)
    }
}
