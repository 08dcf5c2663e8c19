/*
 * Loads the country list for a dialog and exposes it as read-only state, together with a loading
 * flag. loadCountries sets the flag, invokes the use case, then writes the result back.
 */
package com.fennenex.ccid.presentation.dialogs.countries

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.CountriesUiState
import unnamed.GetCountriesUseCase
import unnamed.OkResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CountriesViewModel @Inject constructor(
    private val getCountriesUseCase: GetCountriesUseCase,
) : ViewModel() {
    private val stateMutable: MutableStateFlow<CountriesUiState> = MutableStateFlow(CountriesUiState())
    val state: StateFlow<CountriesUiState> = stateMutable.asStateFlow()

    fun loadCountries() {
        // viewModelScope cancels the load when the ViewModel is cleared. Each call starts its own
        // coroutine, so repeated calls can run loads concurrently.
        viewModelScope.launch {
            stateMutable.update { it.copy(loading = true) }

            val result = getCountriesUseCase.invoke(Unit)
            // On a non-success result, loading is cleared and the country list keeps its old
            // value.
            if (result is OkResult) {
                // Both fields change in one update, so observers never see the new list while
                // loading is still true.
                stateMutable.update { it.copy(countries = result.value, loading = false) }
            } else {
                stateMutable.update { it.copy(loading = false) }
            }
        }
    }
}
