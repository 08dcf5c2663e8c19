/*
 * Carries out the view model's one-off effects on the Android side. Each emitted effect becomes a
 * toast, a date picker, navigation to a picker screen, the system locale settings or back
 * navigation. Two effects, EmailChanged and EmailChangeCancelled, do nothing here. Picker routes
 * are seeded from the UI state, which is read from the Compose State each time an effect arrives.
 * A selection already made on the screen wins over the stored user's value. A picked birthdate
 * returns to the view model through BirthdatePickedHandler.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import unnamed.AppNavigator
import unnamed.CityDestinations
import unnamed.CountryDestination
import unnamed.DatePickerHelper
import unnamed.EditProfileUiState
import unnamed.LanguageListScreenDestination
import unnamed.navigateBack
import unnamed.StringIds
import unnamed.ToastHelper

class EditProfileEffectCollector(
    private val context: Context,
    private val navigator: AppNavigator,
    private val state: State<EditProfileUiState>,
    private val viewModel: EditProfileViewModel,
) : FlowCollector<EditProfileEffect> {

    override suspend fun emit(value: EditProfileEffect) {
        when (value) {
            is EditProfileEffect.ShowErrorMessage ->
                ToastHelper.showToast(context, StringIds.errorMessage)

            is EditProfileEffect.ShowUiMessage ->
                value.message?.let { ToastHelper.showToast(context, it.resolve(context)) }

            EditProfileEffect.ShowWrongEmail -> {
                ToastHelper.showToast(context, StringIds.wrongEmail)
            }
            EditProfileEffect.ShowWrongName -> {
                ToastHelper.showToast(context, StringIds.wrongName)
            }
            EditProfileEffect.ShowWrongPassword -> {
                ToastHelper.showToast(context, StringIds.wrongPassword)
            }
            is EditProfileEffect.OpenDatePicker -> {
                // The picker starts on the current date and time in the default time zone when no
                // birthdate is stored.
                val calendar = Calendar.getInstance()
                val birthdateStr = getUiState(state).user?.birthdate
                // The stored birthdate is read as day/month/year, so "07/03/1990" becomes 7 March
                // 1990.
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                // Start the picker on the stored birthdate when there is one
                if (!birthdateStr.isNullOrEmpty()) {
                    sdf.parse(birthdateStr)?.let { calendar.time = it }
                }
                // The picker opens on the calendar's date and reports the chosen date to the view
                // model as SetBirthdate.
                DatePickerHelper.show(context, calendar, BirthdatePickedHandler(viewModel))
            }

            is EditProfileEffect.OpenCityPicker -> {
                navigator.navigate(CityDestinations.DEFAULT)
            }

            is EditProfileEffect.OpenCountryPicker -> {
                // Uses the country chosen on this screen first, then the stored user's country
                // name, and falls back to an empty string when there is no user or no name.
                val current = getUiState(state).locationState.country?.name
                    ?: getUiState(state).user?.countryName.orEmpty()
                navigator.navigate(CountryDestination.buildRoute(current))
            }

            is EditProfileEffect.OpenLanguagePicker -> {
                // Unlike the country route, this can pass null when there is neither a screen
                // selection nor a user.
                val current = getUiState(state).languageState.language
                    ?: getUiState(state).user?.language
                navigator.navigate(LanguageListScreenDestination.buildRoute(current))
            }

            is EditProfileEffect.OpenSettings -> {
                // Opens the system language and region settings as a new activity through the
                // screen's context.
                val intent = Intent(Settings.ACTION_LOCALE_SETTINGS)
                ContextCompat.startActivity(context, intent, null)
            }

            is EditProfileEffect.NavigateBack -> navigator.navigateBack()

            // The e-mail card shows the pending address from the stored user.
            EditProfileEffect.EmailChanged, EditProfileEffect.EmailChangeCancelled -> Unit
        }
    }
}

/**
 * Reads the snapshot value, so each call sees the UI state as it is at that moment.
 */
private fun getUiState(state: State<EditProfileUiState>) = state.value
