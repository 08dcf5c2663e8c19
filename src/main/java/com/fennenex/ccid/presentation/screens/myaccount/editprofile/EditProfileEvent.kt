/*
 * Defines as one sealed type the actions the edit-profile screen sends to its view model, so every
 * callback can share a single (EditProfileEvent) -> Unit sink. Actions without data are singleton
 * objects. Actions carrying text, a date, a field, a flag, a country, a city or a language are
 * classes holding that value. The small handler classes in this package build some of these
 * events, for example EditPhone from a phone string and SetBirthdate from a picked date.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

import com.fennenex.ccid.domain.city.model.City
import com.fennenex.ccid.domain.country.model.Country
import java.util.Date
import unnamed.Language
import unnamed.ProfileField

sealed class EditProfileEvent {
    /**
     * Objects are singletons, so a when branch can match them by value without is, and == between
     * two references is always true.
     */
    object NoOp : EditProfileEvent()
    object ClearFocus : EditProfileEvent()
    /**
     * These are plain classes, not data classes, so two EditName events with the same text are not
     * equal and get no generated toString or copy.
     */
    class EditName(val text: String) : EditProfileEvent()
    class EditSurname(val text: String) : EditProfileEvent()
    class EditEmail(val text: String) : EditProfileEvent()
    /**
     * Built by EditPhoneHandler from the phone string it receives.
     */
    class EditPhone(val text: String) : EditProfileEvent()
    class EditNickname(val text: String) : EditProfileEvent()
    class EditBio(val text: String) : EditProfileEvent()
    class EditAddress(val text: String) : EditProfileEvent()
    class EditZipCode(val text: String) : EditProfileEvent()
    class EditCity(val text: String) : EditProfileEvent()
    class EditPassword(val text: String) : EditProfileEvent()
    /**
     * Built by BirthdatePickedHandler with the date chosen in the picker that the collector opens
     * for the OpenDatePicker effect.
     */
    class SetBirthdate(val date: Date) : EditProfileEvent()
    object ToggleEditMode : EditProfileEvent()
    object CancelEdit : EditProfileEvent()
    object SaveProfile : EditProfileEvent()
    class FocusField(val field: ProfileField) : EditProfileEvent()
    class BlurField(val field: ProfileField) : EditProfileEvent()
    object SubmitForm : EditProfileEvent()
    class SelectCountry(val country: Country) : EditProfileEvent()
    class SelectCity(val city: City) : EditProfileEvent()
    object ClearForm : EditProfileEvent()
    object OpenDatePickerEvent : EditProfileEvent()
    /**
     * OpenCountryPicker, OpenCityPicker and OpenSettings share their names with objects in
     * EditProfileEffect but are separate types, so both must be qualified by their sealed class
     * wherever both are in scope.
     */
    object OpenCountryPicker : EditProfileEvent()
    object OpenCityPicker : EditProfileEvent()
    class SelectLanguage(val language: Language) : EditProfileEvent()
    /**
     * Sent by OpenPhotoPickerHandler on each call.
     */
    object OpenPhotoPicker : EditProfileEvent()
    object RemoveImage : EditProfileEvent()
    object ShowTermsDialog : EditProfileEvent()
    object DismissDialog : EditProfileEvent()
    object ConfirmDelete : EditProfileEvent()
    object ShowDiscardDialog : EditProfileEvent()
    object ConfirmDiscard : EditProfileEvent()
    object DeleteAccount : EditProfileEvent()
    /**
     * Sent by CloseScreenHandler, while OnBackPressedHandler sends OnBackPressed, so the two exits
     * reach the view model as different events.
     */
    object CloseScreen : EditProfileEvent()
    class SetProfilePicture(val imageUri: String) : EditProfileEvent()
    /**
     * FocusChangedNameHandler and FocusChangedEmailHandler wrap the Boolean they receive into
     * these two events.
     */
    class FocusChangedName(val isFocused: Boolean) : EditProfileEvent()
    class FocusChangedEmail(val isFocused: Boolean) : EditProfileEvent()
    object OnBackPressed : EditProfileEvent()
    object ReloadProfile : EditProfileEvent()
    object ShowLoading : EditProfileEvent()
    object RequestPermission : EditProfileEvent()
    object OpenSettings : EditProfileEvent()
    /**
     * Sent by ToggleNotificationsHandler and carries no value, so the view model decides the new
     * setting from its own state.
     */
    object ToggleNotifications : EditProfileEvent()
    object RetryLoad : EditProfileEvent()

    // The view model's names for what the screen's cards send: edits, each card's current
    // password and its visibility, opening and closing a card, and its save.
    object Refresh : EditProfileEvent()
    class OpenEditField(val field: ProfileField) : EditProfileEvent()
    class CloseEditField(val field: ProfileField) : EditProfileEvent()
    class NameChanged(val name: String) : EditProfileEvent()
    class NamePasswordChanged(val password: String) : EditProfileEvent()
    object ToggleNamePasswordVisibility : EditProfileEvent()
    object SubmitName : EditProfileEvent()
    /**
     * This carries the typed address, whereas EditProfileEffect.EmailChanged is a different object
     * with no data.
     */
    class EmailChanged(val email: String) : EditProfileEvent()
    class EmailPasswordChanged(val password: String) : EditProfileEvent()
    object ToggleEmailPasswordVisibility : EditProfileEvent()
    object SubmitEmail : EditProfileEvent()
    object ResendEmailConfirmation : EditProfileEvent()
    object CancelEmailConfirmation : EditProfileEvent()
    object BirthdateClicked : EditProfileEvent()
    class BirthdatePasswordChanged(val password: String) : EditProfileEvent()
    object ToggleBirthdatePasswordVisibility : EditProfileEvent()
    object SubmitBirthdate : EditProfileEvent()
    object CountryClicked : EditProfileEvent()
    object CityClicked : EditProfileEvent()
    class LocationPasswordChanged(val password: String) : EditProfileEvent()
    object ToggleLocationPasswordVisibility : EditProfileEvent()
    object SubmitLocation : EditProfileEvent()
    class OldPasswordChanged(val password: String) : EditProfileEvent()
    class NewPasswordChanged(val password: String) : EditProfileEvent()
    class PasswordConfirmationChanged(val confirmation: String) : EditProfileEvent()
    object ToggleOldPasswordVisibility : EditProfileEvent()
    object ToggleNewPasswordVisibility : EditProfileEvent()
    object ToggleConfirmationVisibility : EditProfileEvent()
    object ValidateNewPassword : EditProfileEvent()
    object ValidatePasswordConfirmation : EditProfileEvent()
    object SubmitPassword : EditProfileEvent()
    object LanguageClicked : EditProfileEvent()
    class LanguagePasswordChanged(val password: String) : EditProfileEvent()
    object ToggleLanguagePasswordVisibility : EditProfileEvent()
    object SubmitLanguage : EditProfileEvent()
}
