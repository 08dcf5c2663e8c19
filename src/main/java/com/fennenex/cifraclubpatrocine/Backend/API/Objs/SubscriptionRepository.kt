/*
 * Posts a subscription interstitial for the logged-in user through SubscriptionService, wrapping
 * the promotional range in a BannerPromotionalInformation. Exceptions are logged and not rethrown,
 * so callers get no signal of failure.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

import retrofit2.HttpException
import unnamed.BannerPromotionalInformation
import unnamed.Logger
import unnamed.PatrocineDependencies
import unnamed.SubscriptionService

class SubscriptionRepository(private val subscriptionService: SubscriptionService) {
    suspend fun postSubscriptionInterstitial(promotionalRange: String) {
        try {
            // The ccid is read from the shared login dependency on every call, so it reflects the
            // current login.
            val ccid = PatrocineDependencies.loginCcidInterface.ccid

            subscriptionService.postSubscription(
                ccid,
                BannerPromotionalInformation(promotionalRange)
            )
        } catch (e: Exception) {
            // HTTP errors log the server response. Any other exception is logged as is, and that
            // includes coroutine cancellation, which this catch also swallows.
            if (e is HttpException) {
                Logger.log("Post subscription http error = ${e.response()}")
            } else {
                Logger.log("Post subscription exception = $e")
            }
        }
    }
}
