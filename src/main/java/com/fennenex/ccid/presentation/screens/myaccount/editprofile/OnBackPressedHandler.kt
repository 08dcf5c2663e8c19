/*
 * A no-argument callback that sends OnBackPressed to the given event sink.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

class OnBackPressedHandler(private val onEvent: (EditProfileEvent) -> Unit) : () -> Unit {

    override fun invoke() = onEvent(EditProfileEvent.OnBackPressed)
}
