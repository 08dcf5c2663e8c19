/*
 * Fetches the sponsor JWT and reduces the outcome to three states: true on success, false on an
 * HTTP 401 to 409, and null on any other failure. The callback gets the JWT on success, and on a
 * 409 it also gets one built from the error body.
 */
package com.fennenex.cifraclubpatrocine.Backend.API

import kotlinx.coroutines.withContext
import retrofit2.HttpException
import unnamed.CoroutineContexts
import unnamed.Logger
import unnamed.SponsorJwt
import unnamed.SponsorService

class SponsorRepository(private val sponsorService: SponsorService) {

    suspend fun getUserSponsorshipStatus(onJwtStringReceived: (SponsorJwt) -> Unit) : Boolean? {
        try {
            Logger.info("Validating user sponsorship")
            val jwt = sponsorService.fetchSponsorJwt()
            Logger.info("Sponsorship ok")
            onJwtStringReceived(jwt)
            return true
        } catch (e: Exception) {
            Logger.error(e, "Sponsorship failed")
            when (e) {
                is HttpException -> {
                    return e.response()?.let { response ->
                        when (response.code()) {
                            in 401..409 -> {
                                when(response.code()) {
                                    409 -> {
                                        // The error body of a 409 still carries the JWT
                                        withContext(CoroutineContexts.ioDispatcher) {
                                            e.response()?.errorBody()?.string()?.let { jwtString ->
                                                onJwtStringReceived(SponsorJwt(jwtString))
                                            }
                                        }
                                    }
                                    else -> {
                                    }
                                }
                                false
                            }
                            else -> {
                                null
                            }
                        }
                    } ?: null
                }
                else -> {
                    return null
                }
            }
        }
    }
}
