/*
 * Wraps Volley's ImageLoader so that both get overloads check the URL first. A null URL is
 * answered synchronously through the listener with an empty container and never reaches the
 * request queue. Any other URL goes to the parent loader unchanged.
 */
package com.fennenex.utillibrary.IO;

import com.android.volley.toolbox.ImageLoader;

import com.android.volley.RequestQueue;

/**
 * Image Loader that checks for null urls before requesting with
 * <code>ImageLoader</code>; a <code>null</code> url is not requested
 * and is answered right away with an empty container.
 */
public class SafeImageLoader extends ImageLoader {

    public SafeImageLoader(RequestQueue queue, ImageLoader.ImageCache imageCache) {
        super(queue, imageCache);
    }

    /**
     * Returning null is a signal to go ahead with a real request. A non-null result is the empty
     * container, already delivered to the listener.
     */
    private ImageContainer safeRequest(String requestUrl, ImageListener listener){
        if (requestUrl == null) {
            ImageContainer container = new ImageContainer(null, null, null, null);
            // Passing true for isImmediate marks the response as delivered during the get call
            // itself. The container holds no bitmap, so listeners must handle a null bitmap.
            listener.onResponse(container, true);
            return container;
        }
        return null;
    }

    @Override
    public ImageContainer get(String requestUrl, ImageListener listener) {
        ImageContainer imageContainer = safeRequest(requestUrl, listener);
        if (imageContainer == null)
            return super.get(requestUrl, listener);
        else
            return imageContainer;
    }

    @Override
    public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
        ImageContainer imageContainer = safeRequest(requestUrl, listener);
        if (imageContainer == null)
            return super.get(requestUrl, listener, maxWidth, maxHeight);
        else
            return imageContainer;
    }

}
