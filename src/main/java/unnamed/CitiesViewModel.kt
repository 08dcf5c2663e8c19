/*
 * Holds the city search screen state. onSearch stores the query and emits it. The collector
 * started in init waits for 500 ms without a new query, then hands the latest one to
 * CitiesCollector.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class)
@dagger.hilt.android.lifecycle.HiltViewModel
class CitiesViewModel @javax.inject.Inject constructor(internal val getCitiesUseCase: GetCitiesUseCase) : BaseViewModel() {

    internal val state = MutableStateFlow(CitiesUiState())
    val uiState: StateFlow<CitiesUiState> = state
    private val searchQueries = MutableSharedFlow<String>()

    init {
        viewModelScope.launch {
            // isLoading is set to true once here; only the collector clears it, after the first
            // query has been processed.
            state.update { it.copy(isLoading = true) }
            searchQueries.debounce(500L).collect(CitiesCollector(this@CitiesViewModel))
        }
    }

    fun onSearch(query: String) {
        viewModelScope.launch {
            state.update { it.copy(query = query) }
            searchQueries.emit(query)
        }
    }

}
