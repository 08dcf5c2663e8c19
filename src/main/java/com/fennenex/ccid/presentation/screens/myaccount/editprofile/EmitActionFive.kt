/*
 * Adapts onEvent into a no-argument callback that sends ClearFocus on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionFive(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.ClearFocus)
    }
}
