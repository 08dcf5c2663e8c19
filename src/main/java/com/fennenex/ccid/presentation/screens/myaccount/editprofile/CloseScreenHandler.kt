/*
 * A no-argument callback that sends CloseScreen to the given event sink.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

class CloseScreenHandler(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {

    override fun invoke() = onEvent(EditProfileEvent.CloseScreen)
}
