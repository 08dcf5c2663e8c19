/*
 * Adapts Volley to OkHttp. Each Volley request becomes an OkHttp call on a client copied with the
 * request's timeout. The OkHttp response is turned back into Volley's HttpResponse with its
 * status, headers and body stream.
 */
package com.fennenex.utillibrary.IO;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Volley stack that sends each request through OkHttp, with the request's own timeout.
 */
public class OkHttpStack extends BaseHttpStack {

    /**
     * Indexed by Volley's Request.Method constants, GET 0 through PATCH 7, so the order must match
     * them.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private final OkHttpClient client = new OkHttpClient();

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeout = request.getTimeoutMs();
        // newBuilder shares the base client's connection pool, so a timeout set per request does
        // not cost new connections.
        OkHttpClient timedClient = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Added after the request's own headers, and header() replaces, so an additional header
        // wins over one of the same name.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        // DEPRECATED_GET_OR_POST is -1 and cannot index the table, so it becomes POST when there
        // is a body and GET otherwise.
        String method = request.getMethod() == Request.Method.DEPRECATED_GET_OR_POST
                ? (body == null ? "GET" : "POST") : METHODS[request.getMethod()];
        RequestBody requestBody = null;
        if (body != null) {
            requestBody = RequestBody.create(body, MediaType.parse(request.getBodyContentType()));
        } else if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            requestBody = RequestBody.create(new byte[0], null);
        }
        builder.method(method, requestBody);

        okhttp3.Response response = timedClient.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                headers.add(new Header(name, value));
            }
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return new HttpResponse(response.code(), headers);
        }
        // contentLength is -1 when unknown, and the cast keeps that -1. The body stream is handed
        // to Volley still open.
        return new HttpResponse(response.code(), headers, (int) responseBody.contentLength(), responseBody.byteStream());
    }
}
