/*
 * Builds one Retrofit instance from a base URL, a caller-supplied OkHttp builder and a lenient
 * Gson converter. It then creates implementations of the given service interface each time
 * createService is called.
 */
package com.fennenex.utillibrary.IO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

/**
 * Wrapper class for Retrofit building code.
 */
public class RetrofitProvider<T> {

    private Retrofit retrofit;
    private Class<T> serviceClass;

    public RetrofitProvider(String baseUrl, Class<T> serviceClass, OkHttpClient.Builder httpClientBuilder) {
        this.serviceClass = serviceClass;

        // Lenient mode lets Gson accept slightly malformed JSON instead of failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClientBuilder.build())
                .build();
    }

    public T createService() {
        return retrofit.create(serviceClass);
    }

}
