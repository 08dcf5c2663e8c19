/*
 * Adapts onEvent into a no-argument callback that sends ShowLoading on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionEight(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.ShowLoading)
    }
}
