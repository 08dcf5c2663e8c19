/*
 * Wraps each Boolean focus flag in FocusChangedName and forwards it to the event sink.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

class FocusChangedNameHandler(private val onEvent: (EditProfileEvent) -> Unit) :
    (Boolean) -> Unit {

    override fun invoke(isFocused: Boolean) = onEvent(EditProfileEvent.FocusChangedName(isFocused))
}
