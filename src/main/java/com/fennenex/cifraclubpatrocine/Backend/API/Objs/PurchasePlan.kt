/*
 * One purchase plan with type, billing cycle, tag and benefits, each nullable because the JSON may
 * omit it.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

import com.google.gson.annotations.SerializedName

data class PurchasePlan(
    @SerializedName("planType") val planType: String?,
    @SerializedName("billingCycle") val billingCycle: String?,
    @SerializedName("tag") val tag: String?,
    @SerializedName("benefits") val benefits: List<String>?
)
