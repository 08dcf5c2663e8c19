/*
 * Gson-mapped settings for a purchase screen: video URL, title, subtitle, chip flag and plans, all
 * nullable.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

import com.google.gson.annotations.SerializedName

data class PurchaseScreenParams(
    @SerializedName("videoUrl") val videoUrl: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("shouldShowChips") val shouldShowSegmentedChip: Boolean?,
    @SerializedName("plans") val plans: List<PurchasePlan>?
)
