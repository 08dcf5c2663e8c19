package unnamed

import com.fennenex.ccid.domain.city.model.City

/**
 * Abstraction over the city search operation.
 */
interface CitySearchSource {
    /**
     * Failures come back as a LoginErrorCode outcome rather than being thrown.
     */
    suspend fun searchCities(query: String): LoginOutcome<List<City>, LoginErrorCode>
}
