/*
 * Retrofit access to the sponsor server. init builds one Retrofit instance from a string resource,
 * and Service, the sponsor service and CCPatrocineAPI all create their proxies from it. init must
 * therefore run before any of them is used, or the !! throws a NullPointerException.
 */
package com.fennenex.cifraclubpatrocine.Backend.API

import android.content.Context
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocinePostValidateObj
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineValidate
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import unnamed.R
import unnamed.SponsorJwt
import unnamed.SponsorService

/** The sponsor validation API; its base URL is the setting R.string.patrocine_api_url. */
object PatrocineAPI {
    interface Service {
        @POST("patrocine/validate")
        fun patrocineValidate(@Body obj: PatrocinePostValidateObj): Call<PatrocineValidate>
    }

    /**
     * Internal so that CCPatrocineAPI in this file can reuse the same instance; each call to init
     * replaces it.
     */
    internal var retrofit: Retrofit? = null

    fun init(context: Context) {
        retrofit = Retrofit.Builder()
            .baseUrl(context.getString(R.string.patrocine_api_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Creates a fresh proxy on every call, from whatever instance init last set.
     */
    fun get(): Service = retrofit!!.create(Service::class.java)

    /** The account's sponsor service on the same server, built when first called. */
    val sponsorService = object : SponsorService {
        // Reads retrofit at call time, not when the object is built, so init may run after
        // PatrocineAPI is first touched.
        override suspend fun fetchSponsorJwt(): SponsorJwt =
            retrofit!!.create(SponsorService::class.java).fetchSponsorJwt()
    }
}

/** The sponsor server's linking and YouTube endpoints, addressed by path. */
object CCPatrocineAPI {
    interface Service {
        @POST
        fun postPatrocineValidate(@Url path: String, @Body body: JsonObject): Call<ResponseBody>

        @GET
        fun getPatrocineYoutubeValidate(@Url path: String): Call<ResponseBody>
    }

    fun get(path: String): Service = PatrocineAPI.retrofit!!.create(Service::class.java)
}
