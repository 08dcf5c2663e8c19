/*
 * Search query, loading flag and optional response; defaults are empty, idle and null.
 */
package unnamed

data class CitiesUiState(
    val query: String = "",
    val isLoading: Boolean = false,
    val citiesResponse: CitiesResponse? = null,
)
