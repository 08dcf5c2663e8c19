/*
 * Wraps the view model as a date callback that turns each picked date into a SetBirthdate event.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

import java.util.Date

class BirthdatePickedHandler(private val viewModel: EditProfileViewModel) : (Date) -> Unit {

    override fun invoke(date: Date) = viewModel.onEvent(EditProfileEvent.SetBirthdate(date))
}
