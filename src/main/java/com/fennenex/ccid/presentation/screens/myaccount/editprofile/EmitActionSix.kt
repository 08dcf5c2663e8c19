/*
 * Adapts onEvent into a no-argument callback that sends OpenCountryPicker on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionSix(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.OpenCountryPicker)
    }
}
