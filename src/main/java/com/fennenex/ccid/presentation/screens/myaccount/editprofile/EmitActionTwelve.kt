/*
 * Adapts onEvent into a no-argument callback that sends OpenCityPicker on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitActionTwelve(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.OpenCityPicker)
    }
}
