/*
 * Adapts onEvent into a no-argument callback that sends DeleteAccount on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionFifteen(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.DeleteAccount)
    }
}
