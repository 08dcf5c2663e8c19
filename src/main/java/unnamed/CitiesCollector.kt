/*
 * Handles each debounced search query for CitiesViewModel. It runs getCitiesUseCase on the query,
 * then writes an OkResult or ErrorResult into the view model's state as a CitiesResponse.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CitiesCollector(private val viewModel: CitiesViewModel): FlowCollector<String> {

    override suspend fun emit(value: String) {
        when (val result = viewModel.getCitiesUseCase(value)) {
            is OkResult -> {
                viewModel.apply {
                    state.update {
                        it.copy(citiesResponse = CitiesResponse.Success(cities = result.value))
                    }
                }
            }
            is ErrorResult -> {
                viewModel.apply {
                    state.update {
                        it.copy(citiesResponse = CitiesResponse.Error(result.error))
                    }
                }
            }
            else -> {}
        }
        // Runs after every result, including ones caught by else, so loading is cleared even when
        // citiesResponse is left unchanged.
        viewModel.state.update { it.copy(isLoading = false) }

    }
}
