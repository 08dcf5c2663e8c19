package com.fennenex.ccid.presentation.screens.myaccount.editprofile

import unnamed.UiText

/**
 * These are one-shot UI actions consumed by EditProfileEffectCollector. Only ShowUiMessage carries
 * data, and that message may be null.
 */
sealed class EditProfileEffect {
    object ShowWrongName : EditProfileEffect()
    object ShowWrongEmail : EditProfileEffect()
    object ShowWrongPassword : EditProfileEffect()
    object ShowErrorMessage : EditProfileEffect()
    class ShowUiMessage(val message: UiText?) : EditProfileEffect()
    object OpenDatePicker : EditProfileEffect()
    object OpenCityPicker : EditProfileEffect()
    object OpenCountryPicker : EditProfileEffect()
    object OpenLanguagePicker : EditProfileEffect()
    object OpenSettings : EditProfileEffect()
    object NavigateBack : EditProfileEffect()
    /** A new address was saved and waits for its confirmation; the e-mail card shows it as pending. */
    object EmailChanged : EditProfileEffect()
    object EmailChangeCancelled : EditProfileEffect()
}
