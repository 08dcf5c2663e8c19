package com.fennenex.utillibrary.IO;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.WeakHashMap;

/**
 * manages a WeakHashMap of ImageContainer objects that maps each ImageView
 * to its pending image request
 */
public class ImageQueuerAndLoader {

	public interface OnImageLoadedListener {
		
		/**
		 * listener to be called when an image is done loading
		 * 
		 * @param imageView - ImageView that was used for loading
		 */
		public void onImageLoaded(ImageView imageView, Bitmap bitmap);
	}
	
	/**
	 * Weak keys let a discarded ImageView drop out of the map even if done() is never called for
	 * it.
	 */
	protected WeakHashMap<ImageView, ImageLoader.ImageContainer> requestContainers = new WeakHashMap<ImageView, ImageLoader.ImageContainer>();

	/**
	 * removes the request container of the ImageView
	 */
	public void done(ImageView imageView) {
		
		requestContainers.remove(imageView);
	}
	
	public void displayImage(final int maxSize, String imageUrl, ImageView imageView, int placeholderResource, OnImageLoadedListener listener) {
		
		// The placeholder is shown immediately. It remains if loading fails, since the error path
		// never touches the view.
		imageView.setImageResource(placeholderResource);
		queuePhoto(maxSize, imageUrl, imageView, listener);
	}
	
	public void queuePhoto(int maxSize, String imageUrl, ImageView imageView, OnImageLoadedListener listener) {
		
		ImageLoader imageLoader = VolleyProvider.getImageLoader();
		ImageLoader.ImageContainer container = requestContainers.get(imageView);
		
		 /* if there's no request for the image and it needs to be loaded... */
		if (container == null) {
			// No request is pending for this view, so a new one is started and remembered while it is pending.
			storeContainer(imageView, requestImage(imageLoader, maxSize, imageUrl, imageView, listener));
		 /* if the url is not the same as the one in container, request the image again */
		} else if (!container.getRequestUrl().equals(imageUrl)) {
			
			// A reused view now wants a different URL, so the old request is cancelled to keep a
			// late bitmap from overwriting the new image. If the URL is the same, the pending
			// request is simply kept.
			container.cancelRequest();
			storeContainer(imageView, requestImage(imageLoader, maxSize, imageUrl, imageView, listener));
		} 		
	}
	
	private void storeContainer(ImageView imageView, ImageLoader.ImageContainer container) {
		
		if (container != null && container.getBitmap() == null) requestContainers.put(imageView, container);
		else done(imageView);
	}
	
	public ImageLoader.ImageContainer requestImage(ImageLoader imageLoader, int maxSize, final String imageUrl, final ImageView imageView, final OnImageLoadedListener listener) {
		
		return imageLoader.get(imageUrl, new ImageLoader.ImageListener() {
			
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				
				Bitmap bitmap = response.getBitmap();
				
				// A null bitmap leaves the current drawable in place and skips the listener.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					if (listener != null) listener.onImageLoaded(imageView, bitmap);
				} 
				done(imageView);
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {

				done(imageView);
			}
		}, maxSize, maxSize);
	}
}
