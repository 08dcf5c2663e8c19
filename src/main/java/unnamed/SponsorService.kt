package unnamed

import retrofit2.http.GET

/** The account server's sponsor endpoint: a JWT when the signed-in user is a sponsor. */
interface SponsorService {
    @GET("sponsor/jwt")
    suspend fun fetchSponsorJwt(): SponsorJwt
}
