package com.fennenex.utillibrary.API.Youtube;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface YTServices {

    /**
     * The relative path "." resolves to the Retrofit base URL, so the request URL is the base URL plus the query map.
     */
    @GET(".")
    Call<YTv2SearchInfo> getYTv2SearchInfoResult(@QueryMap LinkedHashMap<String, String> query);

    /**
     * With encoded = true, the path and values are sent as given, so callers must URL-encode them
     * first.
     */
    @GET("{url}")
    Call<YTv3SearchInfo> getYTv3SearchInfoResult(@Path(value = "url", encoded = true) String urlPath,
                                                 @QueryMap(encoded = true) LinkedHashMap<String, String> query);
    @GET("{url}")
    Call<YTv3VideoStatisticsInfo> getYTv3VideoStatisticsInfoResult(@Path(value = "url", encoded = true) String urlPath,
                                                                   @QueryMap(encoded = true) LinkedHashMap<String, String> query);

}
