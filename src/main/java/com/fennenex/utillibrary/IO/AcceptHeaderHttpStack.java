/*
 * Extends Volley's HttpClient-based stack so that image requests advertise WebP support. Every
 * request still goes through the parent stack. Only ImageRequest instances get the extra Accept
 * header before they are sent.
 */
package com.fennenex.utillibrary.IO;

import com.android.volley.AuthFailureError;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

import com.android.volley.Request;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageRequest;

/**
 * <code>HttpClientStack</code> that includes the <code>Accept</code> header
 * specifying support for <code>webp</code> image types in image requests.
 */
class AcceptHeaderHttpStack extends HttpClientStack {

    AcceptHeaderHttpStack(HttpClient client) {
        super(client);
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> headers)
            throws IOException, AuthFailureError {
        if (request instanceof ImageRequest) {
            // This writes into the caller's header map and replaces any Accept value already
            // there. Other request types pass through with their headers untouched.
            headers.put("Accept", "image/webp,*/*");
        }
        return super.performRequest(request, headers);
    }

}
