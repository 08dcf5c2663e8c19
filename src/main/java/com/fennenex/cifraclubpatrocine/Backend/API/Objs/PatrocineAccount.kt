/*
 * Gson-mapped account holding user id, email, name and login type, with empty strings as defaults.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

import com.google.gson.annotations.SerializedName

class PatrocineAccount {
    @SerializedName("userId")
    val userId: String = ""

    @SerializedName("email")
    val email: String = ""

    @SerializedName("name")
    val name: String = ""

    /**
     * The JSON key loginType is read into type.
     */
    @SerializedName("loginType")
    val type: String = ""
}
