/*
 * Adapts onEvent into a no-argument callback that sends OpenDatePickerEvent on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionThirteen(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.OpenDatePickerEvent)
    }
}
