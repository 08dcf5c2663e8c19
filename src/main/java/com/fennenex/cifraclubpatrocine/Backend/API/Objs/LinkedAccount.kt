/*
 * Gson-mapped result naming the new and old linked accounts, or an error; missing fields stay
 * null.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

import com.google.gson.annotations.SerializedName

class LinkedAccount {
    @SerializedName("new")
    val newAccount: PatrocineAccount? = null

    @SerializedName("old")
    val oldAccount: PatrocineAccount? = null

    @SerializedName("error")
    val error: String? = null

}
