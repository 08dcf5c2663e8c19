/*
 * A no-argument callback that sends OpenPhotoPicker to the event sink on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

class OpenPhotoPickerHandler(private val onEvent: (EditProfileEvent) -> Unit) :
    () -> Unit {

    override fun invoke() = onEvent(EditProfileEvent.OpenPhotoPicker)
}
