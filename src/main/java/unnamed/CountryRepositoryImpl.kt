/*
 * Fetches countries through the query runner and maps the response into Country models, wrapped in
 * a LoginOutcome.
 */
package unnamed

import com.fennenex.ccid.domain.country.model.Country

class CountryRepositoryImpl(
    private val dataSource: ApolloQueryRunner
) : CountryRepository {

    override suspend fun getCountries(): LoginOutcome<List<Country>, LoginErrorCode> {
        val response = safeApolloCall {
            dataSource.executeQuery()
        }

        return when (response) {
            is OkResult -> {
                val countries = response.value
                    .countries?.mapNotNull { it?.toCountry() }
                // A null countries list becomes UNKNOWN_ERROR, while null entries are dropped by
                // mapNotNull, so an empty list still succeeds.
                countries?.let { OkResult(it) } ?: ErrorResult(LoginErrorCode.UNKNOWN_ERROR)
            }
            is ErrorResult -> ErrorResult(response.error)
        }
    }

}
