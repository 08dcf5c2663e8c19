/*
 * Adapts onEvent into a no-argument callback that sends OpenSettings on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionSixteen(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.OpenSettings)
    }
}
