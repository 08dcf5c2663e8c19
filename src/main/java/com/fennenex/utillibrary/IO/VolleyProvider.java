/*
 * Holds process-wide Volley state: one request queue, one bitmap memory cache and a
 * SafeImageLoader built on both. One of the init overloads must run before any getter, because
 * each getter throws IllegalStateException until then. Calling init again replaces all three
 * objects. Both overloads use an OkHttpStack; the second also sets a disk cache of a size the
 * caller chooses. parseError maps Volley error types to the library's error codes.
 */
package com.fennenex.utillibrary.IO;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;

/**
 * A singleton object that provides a Volley request queue and a image loader for {@link ImageLoader} class.
 */
@SuppressWarnings("unused")
public class VolleyProvider {

    /**
     * A class that implements Volley's image cache interface behind the Android's LRU "structure".
     */
    public static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        /**
         * The capacity is a quarter of the VM's maximum heap, counted in bytes to match sizeOf.
         * For example, a 256 MB heap allows 64 MB of bitmaps. It is computed once, when the class
         * loads.
         */
        private static int MAX_SIZE = (int) Runtime.getRuntime().maxMemory() / 4;
        public BitmapLruCache() {
            super(MAX_SIZE);
        }
        @Override
        public Bitmap getBitmap(String key) {
            return get(key);
        }
        @Override
        public void putBitmap(String key, Bitmap bitmap) {
            put(key, bitmap);
        }
        @Override
        public int sizeOf(String key, Bitmap value) {
            final int bitmapRowBytes = value.getRowBytes();
            final int bitmapHeight = value.getHeight();
            // The bitmap's cost is its pixel memory. For example, a 100x100 ARGB_8888 bitmap has
            // 400 row bytes, giving 400 * 100 = 40,000 bytes.
            return bitmapRowBytes * bitmapHeight;
        }
    }

    /**
     * These three fields are set only by init and are shared across the whole process.
     */
    private static RequestQueue requestQueue = null;
    private static SafeImageLoader imageLoader = null;
    private static BitmapLruCache imageCache = null;

    private static HttpStack getHttpStack() {
        return new OkHttpStack();
    }

    public static BitmapLruCache getImageCache() {
        if (imageCache == null)
            throw new IllegalStateException("BitmapLruCache not initialized");
        return imageCache;
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null)
            throw new IllegalStateException("ImageLoader not initialized");
        return imageLoader;
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null)
            throw new IllegalStateException("RequestQueue not initialized");
        return requestQueue;
    }

    public static void init(Context context) {
        // Volley.newRequestQueue both builds the queue with Volley's default disk cache and starts
        // it.
        requestQueue = Volley.newRequestQueue(context, getHttpStack());

        imageCache = new BitmapLruCache();
        imageLoader = new SafeImageLoader(requestQueue, imageCache);
    }

    public static void init(Context context, int maxDiskCacheBytes) {
        HttpStack stack = getHttpStack();
        // The disk cache lives in a "volley" folder under the app's cache directory. A queue built
        // with this constructor must be started by hand, which the start call below does.
        File cacheDir = new File(context.getCacheDir(), "volley");
        BasicNetwork network = new BasicNetwork(stack);
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir, maxDiskCacheBytes), network);
        requestQueue.start();

        imageCache = new BitmapLruCache();
        imageLoader = new SafeImageLoader(requestQueue, imageCache);
    }

    public static HttpRequestManager.ErrorCode parseError(VolleyError error) {
        // GENERAL is kept for any unmatched error. That includes a ServerError whose status is not
        // 404: a 500 maps to GENERAL, while a 404 maps to NOT_FOUND. The checks run in order, and
        // the first match wins.
        HttpRequestManager.ErrorCode errorCode = HttpRequestManager.ErrorCode.GENERAL;
        if (error instanceof TimeoutError) {
            // Timedout.
            errorCode = HttpRequestManager.ErrorCode.TIMEOUT;
        } else if (error instanceof ParseError) {
            // Exception on parsing.
            errorCode = HttpRequestManager.ErrorCode.EMPTY;
        } else if (error instanceof ServerError && error.networkResponse.statusCode == 404) {
            errorCode = HttpRequestManager.ErrorCode.NOT_FOUND;
        } else if (error instanceof NoConnectionError) {
            errorCode = HttpRequestManager.ErrorCode.NO_INTERNET;
        }
        return errorCode;
    }

    /**
     * The private constructor keeps this class static-only.
     */
    private VolleyProvider() {}
}
