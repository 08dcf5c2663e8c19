/*
 * Builds a JSON body from sponsorship purchase details when the task is constructed, then posts it
 * to the sponsor validation endpoint on a background thread and maps the HTTP status to a
 * PatrocineApiResponse. The init block fills params and copies the constructor values into fields.
 * doInBackground only reads params, so every request detail is fixed at construction. The result
 * carries the mapped code, any already linked account, and the type and token that were sent.
 */
package com.fennenex.cifraclubpatrocine.Backend.API

import android.os.AsyncTask
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.LinkedAccount
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineApiResponse
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineType
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineValidateResponse
import java.io.IOException

/**
 * Nullable constructor arguments that are null are left out of the JSON body rather than sent as
 * JSON null.
 */
class PostPatrocineValidate(expirationDate: String?, type: PatrocineType, token: String, confirmed: Boolean?, packageName: String, productId: String?, subType: String?) : AsyncTask<String, Int, PatrocineValidateResponse?>() {
    val token: String
    val packageName: String
    val type: PatrocineType
    val productId: String?
    val subType: String?
    val params = JsonObject()
    val EXPIRATION_DATE_ID = "expirationDate"
    val TYPE_ID = "type"
    val TOKEN_ID = "token"
    val CONFIRMED_ID = "confirmed"
    val PRODUCT_ID = "productId"
    val APP_ID = "app"
    val SUBTYPE_ID = "subType"
    public override fun doInBackground(vararg strings: String): PatrocineValidateResponse {
        return try {
            val response = CCPatrocineAPI.get(SPONSOR).postPatrocineValidate(SPONSOR, params)
                .execute()
            val errorBody = response.errorBody()
            // The error body is read into a string once, because an OkHttp response body can be
            // consumed only a single time.
            val errorBodyString = errorBody?.string()
            val responseCode = response.code()
            // Starts as SUCCESS_NO_CONTENT only so its code can be compared, so both a no-content
            // status and a plain success status end up as SUCCESS.
            var code = PatrocineApiResponse.SUCCESS_NO_CONTENT
            var account: LinkedAccount? = null
            if (responseCode == code.code || responseCode == PatrocineApiResponse.SUCCESS.code) {
                code = PatrocineApiResponse.SUCCESS
            } else {
                // Reassigned before the check so that code.code yields ALREADY_LINKED's status; on
                // a match the error body is parsed as the account already linked, and any other
                // status becomes ERROR.
                code = PatrocineApiResponse.ALREADY_LINKED
                if (responseCode == code.code) {
                    account = Gson().fromJson(errorBodyString, LinkedAccount::class.java)
                } else {
                    code = PatrocineApiResponse.ERROR
                }
            }
            PatrocineValidateResponse(code, account, type, token)
        } catch (e: IOException) {
            e.printStackTrace()
            PatrocineValidateResponse(PatrocineApiResponse.ERROR, null, null, null)
        }
    }

    companion object {
        private const val SPONSOR = "sponsor"
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below params and the
     * key names it uses.
     */
    init {
        if (expirationDate != null) params.addProperty(EXPIRATION_DATE_ID, expirationDate)
        params.addProperty(TYPE_ID, type.type)
        params.addProperty(TOKEN_ID, token)
        if (confirmed != null) params.addProperty(CONFIRMED_ID, confirmed)
        if (productId != null) params.addProperty(PRODUCT_ID, productId)
        params.addProperty(APP_ID, packageName)
        if (subType != null) params.addProperty(SUBTYPE_ID, subType)
        this.token = token
        this.packageName = packageName
        this.type = type
        this.productId = productId
        this.subType = subType
    }
}
