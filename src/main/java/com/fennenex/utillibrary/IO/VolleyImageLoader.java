/*
 * Shows remote images in ImageViews. It checks Volley's shared memory cache first; on a miss it
 * shows a placeholder and queues the load through the parent ImageQueuerAndLoader. The parent then
 * calls requestImage to fetch the image. The listener sets the bitmap, notifies the optional
 * listener and reports completion through done. requestContainers, inherited from the parent, maps
 * each view to its in-flight request.
 */
package com.fennenex.utillibrary.IO;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Image loader that uses Volley's <code>ImageLoader</code>
 * and shows bitmaps already in the memory cache right away.
 */
public class VolleyImageLoader extends ImageQueuerAndLoader {

    private static final String ROUNDED_IMAGES_CACHE_KEY = "#FT#%s";

    public static String getCacheKey(String url) {
        return String.format(ROUNDED_IMAGES_CACHE_KEY, url);
    }

    @Override
    public void displayImage(int index, String url, ImageView imageView, int fallbackResource, OnImageLoadedListener onImageLoadedListener) {
        ImageLoader.ImageCache cache = VolleyProvider.getImageCache();
        Bitmap bitmap = cache.getBitmap(getCacheKey(url));
        if (bitmap != null) {
            // Any pending request for this view is cancelled and forgotten, so a late response
            // cannot overwrite the cached bitmap set just below.
            ImageLoader.ImageContainer imgContainer = requestContainers.get(imageView);
            if (imgContainer != null) {
                imgContainer.cancelRequest();
                requestContainers.remove(imageView);
            }
            imageView.setImageBitmap(bitmap);
        }
        else {
            // The fallback is shown first so the view does not keep its previous image while the
            // queued load runs.
            imageView.setImageResource(fallbackResource);
            super.queuePhoto(index, url, imageView, onImageLoadedListener);
        }
    }

    @Override
    public ImageLoader.ImageContainer requestImage(ImageLoader _imageLoader, int index, String url, final ImageView imageView, final OnImageLoadedListener onImageLoadedListener) {
        try {
            // The returned container lets the caller track this view's request and cancel it
            // later.
            return _imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    done(imageView);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response.getBitmap();
                    // Volley may call onResponse at once with a null bitmap when the image is not
                    // yet cached, so only a non-null bitmap is applied. done runs in both cases.
                    if (bitmap != null && imageView.getContext() != null) {
                        imageView.setImageBitmap(bitmap);
                        if (onImageLoadedListener != null) {
                            onImageLoadedListener.onImageLoaded(imageView, bitmap);
                        }
                    }
                    done(imageView);
                }
            });
        } catch (Exception ex) {
            // A failure while starting the request is only logged, and the caller gets no
            // container to track.
            ex.printStackTrace();
            return null;
        }
    }

}
