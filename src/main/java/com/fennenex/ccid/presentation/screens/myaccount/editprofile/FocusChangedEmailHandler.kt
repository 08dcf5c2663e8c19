/*
 * Wraps each Boolean focus flag in FocusChangedEmail and forwards it to the event sink.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

class FocusChangedEmailHandler(private val onEvent: (EditProfileEvent) -> Unit) :
    (Boolean) -> Unit {

    override fun invoke(isFocused: Boolean) =
        onEvent(EditProfileEvent.FocusChangedEmail(isFocused))
}
