/*
 * One promotional offer; the JSON key tipo is read into type.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

import com.google.gson.annotations.SerializedName

data class PatrocinePromotionalOffer(
    @SerializedName("id") val offerId: String = "",
    @SerializedName("tipo") val type: String = ""
)
