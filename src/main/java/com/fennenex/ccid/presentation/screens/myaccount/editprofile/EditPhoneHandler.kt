/*
 * A text callback that wraps each phone string in EditPhone and forwards it.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

class EditPhoneHandler(private val onEvent: (EditProfileEvent) -> Unit) :
    (String) -> Unit {

    override fun invoke(phone: String) = onEvent(EditProfileEvent.EditPhone(phone))
}
