/*
 * Retrofit call sending the city text as query q, returning suggestions.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

interface CitySuggestService {

  @GET("suggests/cities")
  suspend fun suggestCities(@Query("q") city: String): List<CitySuggestion>
}
