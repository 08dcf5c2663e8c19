/*
 * Adapts onEvent into a no-argument callback that sends CancelEdit on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionOne(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.CancelEdit)
    }
}
