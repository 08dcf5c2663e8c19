/*
 * Gson-mapped wrapper for the list of offers under the promotionalOffers key.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

import com.google.gson.annotations.SerializedName

data class PatrocineOffers(
    @SerializedName("promotionalOffers") val patrocinePromotionalOffers: List<PatrocinePromotionalOffer>
)
