/*
 * Sends a Volley request and turns its JSON response into a T with Gson. Each constructor sets
 * either a Class or a reflective Type as the target, plus an optional User-Agent. When the
 * response arrives, the instance parseNetworkResponse records the HTTP status and hands the body
 * to the static overload. That overload gunzips the bytes through GzipHelper when needed, decodes
 * them as UTF-8, and wraps the result with cache headers parsed from the response. The parsed
 * value then reaches the listener through deliverResponse.
 */
package com.fennenex.utillibrary.IO;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class GsonRequest<T> extends Request<T> {
    private Class<T>   mClazz;
    private Type       mGsonType;
    /**
     * Created lazily by getGson on the first parse unless setGson supplied one earlier, so setGson
     * only takes effect if called before the response is parsed.
     */
    private Gson       mGson        = null;
    private Map<String, String> mParams;
    private final      Response.Listener<T> mListener;
    private String     userAgent;
    /**
     * Written by parseNetworkResponse, so it reads 0 until a response has been parsed.
     */
    private int        statusCode;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Only mClazz is set here, so mGsonType stays null and the Class branch of the static
        // parse is used.
        mClazz = clazz;
        mListener = listener;
    }

    public GsonRequest(int method, String url, Type gsonType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Only mGsonType is set here; mClazz stays null, so the static parse falls through to the
        // Type branch.
        mGsonType = gsonType;
        mListener = listener;
    }

    public GsonRequest(int method, String url, String userAgent, Type gsonType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mGsonType = gsonType;
        mListener = listener;
        this.userAgent = userAgent;
    }
    public GsonRequest(int method, String url, String userAgent, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mListener = listener;
        this.userAgent = userAgent;
    }

    private Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }
    public void setGson(Gson mGson) {
        this.mGson = mGson;
    }

    @Override
    public void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Asking for gzip is safe because the parse step inflates any body marked with a gzip
        // Content-Encoding.
        headers.put("Accept-Encoding", "gzip");
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }

        return headers;
    }
    
    @Override
    public Map<String, String> getParams() {
    	// Parameters given through setParams take precedence over those of the base request.
    	if (mParams != null) {
    		return mParams;
    	}
    	try {
			return super.getParams();
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
        // Reached only when the base class throws AuthFailureError.
        return null;
    }
    
    public void setParams(Map<String, String> params) {
    	mParams = params;
    }
    
    public int getStatusCode() {
		return statusCode;
	}
    
    public static <T> Response<T> parseNetworkResponse(NetworkResponse response, Class<T> clazz, Type type) {
    	Gson aux = new Gson();
    	return parseNetworkResponse(response, clazz, type, aux);
    }

    public static <T> Response<T> parseNetworkResponse(NetworkResponse response, Class<T> clazz, Type type, Gson gson) {
        try {
        	String json = new String(GzipHelper.getResponseBytes(response.headers, response.data), "UTF-8");
        	
            // A non-null clazz wins over type, so a request built with a Class never uses the Type
            // branch.
            if (clazz != null) {
                return Response.success(gson.fromJson(json, clazz), 
                		HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.success(gson.<T>fromJson(json, type), 
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            // All three failure kinds become a ParseError, so the error listener sees a single
            // error type for bad encoding, bad JSON or a broken gzip stream.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (IOException e) {
        	return Response.error(new ParseError(e));
		}
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
    	// The status is stored before parsing, so it is available even when parsing fails.
    	statusCode = response.statusCode;
    	return parseNetworkResponse(response, mClazz, mGsonType, getGson());
    }
}
