package com.fennenex.utillibrary.IO;

import com.android.volley.AuthFailureError;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

import unnamed.HttpClientStack;
import unnamed.ImageRequest;
import unnamed.Request;

/**
 * <code>HttpClientStack</code> that includes the <code>Accept</code> header
 * specifying support for <code>webp</code> image types in image requests.
 */
class AcceptHeaderHttpStack extends HttpClientStack {

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> headers)
            throws IOException, AuthFailureError {
        // Only image requests get the header. put replaces any Accept already set and changes the
        // caller's headers map, which is then sent with the request.
        if (request instanceof ImageRequest) {
            headers.put("Accept", "image/webp,*/*");
        }
        return super.performRequest(request, headers);
    }

}
