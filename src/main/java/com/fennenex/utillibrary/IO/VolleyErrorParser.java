/*
 * Volley error listener that turns a failed request into a typed callback. When a network response
 * exists and a class was given, its body is parsed into that class with GsonRequest and passed on
 * with the HTTP status.
 */
package com.fennenex.utillibrary.IO;

import com.android.volley.VolleyError;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

public abstract class VolleyErrorParser<T> implements Response.ErrorListener {

    private final Class<T> mClazz;

    public VolleyErrorParser(Class<T> clazz) {
        mClazz = clazz;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each branch calls the abstract overload exactly once. Status -1 means no parsed HTTP
        // response was used, and the data is then null. The message is also null when the error
        // itself is null.
        if (error != null && error.networkResponse != null && mClazz != null) {
            NetworkResponse networkResponse = error.networkResponse;
            int targetStatus = networkResponse.statusCode;
            // The body is parsed even for error statuses. For example, a 400 whose body matches
            // mClazz yields that object together with status 400.
            T data = GsonRequest.parseNetworkResponse(
                    networkResponse, mClazz, null).result;
            onErrorResponse(data, targetStatus, error.getMessage(), error);
        }
        else if (error != null) {
            onErrorResponse(null, -1, error.getMessage(), error);
        }
        else {
            onErrorResponse(null, -1, null, error);
        }
    }

    public abstract void onErrorResponse(T responseData, int status, String message, VolleyError error);

}
