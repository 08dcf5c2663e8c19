/*
 * Holds the city search screen state and runs searches on a debounced stream of typed queries.
 * onSearch stores the text in the state right away and emits it into a shared flow. A collector
 * started in init waits for 500 ms of quiet, calls the use case, and then stores either the loaded
 * cities or the error. isLoading is raised once when the collector starts and is lowered after
 * each search.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile.location.cities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.CitiesResult
import unnamed.CityState
import unnamed.Failure
import unnamed.GetCitiesUseCase
import unnamed.Success

class CitiesViewModel(
    private val getCitiesUseCase: GetCitiesUseCase
) : ViewModel() {

    private val mutableState = MutableStateFlow(CityState())
    val uiState: StateFlow<CityState> = mutableState

    /**
     * This flow has no replay, so a query emitted while nothing is collecting is not kept.
     */
    private val queryChannel = MutableSharedFlow<String>()

    init {
        viewModelScope.launch {
            mutableState.update {
                it.copy(isLoading = true)
            }
            // Only search once the query has stayed unchanged for 500 ms
            queryChannel
                .debounce(500)
                .collect { query ->
                    when (val result = getCitiesUseCase.invoke(query)) {
                        is Success -> {
                            mutableState.update {
                                it.copy(cities = CitiesResult.Loaded(result.data))
                            }
                        }
                        is Failure -> {
                            mutableState.update {
                                it.copy(cities = CitiesResult.Error(result.exception))
                            }
                        }
                    }
                    // This runs after either branch, so a failed search also lowers isLoading.
                    mutableState.update {
                        it.copy(isLoading = false)
                    }
                }
        }
    }

    /**
     * For example, typing "Par" and then "Pari" within 500 ms leads to one search, for "Pari",
     * while cityName changes at once.
     */
    fun onSearch(query: String) {
        viewModelScope.launch {
            mutableState.update {
                it.copy(cityName = query)
            }
            queryChannel.emit(query)
        }
    }
}
