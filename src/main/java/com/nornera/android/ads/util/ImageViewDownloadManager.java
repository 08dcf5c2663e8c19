/*
 * Loads images from URLs into ImageViews and keeps per-view state in view tags keyed by private
 * resource ids: the URL being loaded, the pending loader request, its callback, the user listener
 * and a saved first drawable. downloadAndSet cancels whatever the view was loading and records the
 * new URL and listener. It then either shows a large enough bitmap from the shared memory cache or
 * starts a load whose BitmapLoadCallback delivers the result. The callback only applies a result
 * while the view's URL tag still names its URL, so a view reused for another URL ignores late
 * results. View updates and listener calls are posted to the main queue, while cancelling a
 * pending load is posted to the background queue.
 */
package com.nornera.android.ads.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.nornera.android.ads.private_.AdsServices;
import com.nornera.android.core.R;
import com.nornera.android.core.annotations.ApiAccess;
import com.nornera.android.core.errors.ErrorCategory;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.private_.CancellableRequest;
import com.nornera.android.core.private_.QueueErrorHandler;
import com.nornera.android.core.private_.QueueTask;
import com.nornera.android.core.private_.Queues;
import com.nornera.android.core.private_.RequestListener;
import com.nornera.android.core.private_.SdkException;
import com.nornera.android.core.private_.TaskBuilder;
import com.nornera.android.core.private_.UnexpectedSdkException;

@TargetApi(14)
@ApiAccess
public final class ImageViewDownloadManager
{
    private static final String TAG = Logger.tag(ImageViewDownloadManager.class);

    /**
     * View.setTag with an int key needs a resource id, which these provide; the tags carry all
     * state from one request to the next on the same view.
     */
    private final static int TAG_KEY_URL = R.id.ilm_private_id_url;
    private final static int TAG_KEY_IS_RECYCLED = R.id.ilm_private_id_recycled;
    private final static int TAG_KEY_PLACEHOLDER = R.id.ilm_private_id_placeholder;
    private final static int TAG_KEY_REQUEST = R.id.ilm_private_id_request;
    private final static int TAG_KEY_BITMAP_REQUEST_LISTENER = R.id.ilm_private_id_request_listener;
    private final static int TAG_KEY_USER_LISTENER = R.id.ilm_private_id_user_listener;

    public static ImageRequest with(Context context)
    {
        return new ImageRequest(context);
    }

    /**
     * Applies to the single shared bitmap cache used by every request that keeps its memory cache
     * enabled.
     */
    public static void setMaxMemoryCacheSize(int maxSize)
    {
        AdsServices.bitmapCache().setMaxSize(maxSize);
    }

    public static void clearMemoryCache()
    {
        AdsServices.bitmapCache().clear();
    }

    static boolean downloadAndSet(final ImageRequest request)
    {
        try
        {
            final ImageView imageView = request.getImageView();

            final String url = request.getUrl();

            final RequestListener<Void> requestListener = request.getListener();

            // When the view's URL tag already equals this URL, nothing happens and false is
            // returned. The tag is cleared after a download succeeds or fails, so a cache hit of
            // the same URL leaves it set.
            if (url.equals(imageView.getTag(TAG_KEY_URL)))
            {
                return false;
            }

            // Clears the view and measures it with unspecified specs so the cache check below has
            // a measured size to compare against. It also shows the placeholder when the request
            // asked for one.
            TaskBuilder.create().on(Queues.main()).task(new QueueTask()
            {
                @Override
                public void run()
                {
                    imageView.setImageDrawable(null);
                    imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    if (request.hasPlaceholderImage())
                    {
                        displayInProgressPlaceholder(imageView, request.getPlaceholderDrawable());
                    }
                }
            }).execute();

            // Must come before the new callback and loader request are stored at the end, because
            // it reads the previous ones from those same tags to stop them.
            cancelPotentialDownload(imageView);
            saveUrl(imageView, url);
            saveUserListener(imageView, requestListener);

            // Only the first request on a given view records the view's drawable, guarded by the
            // recycled flag.
            savePlaceholderIfNecessary(imageView);

            Bitmap cachedBitmap = null;
            if (request.isMemoryCacheEnabled())
            {
                cachedBitmap = AdsServices.bitmapCache().get(url);
            }
            // A cached bitmap is used only if it is at least as large as the view's measured size
            // in both directions. For example, a cached 200x100 bitmap for a view measured at
            // 300x100 fails the width test and a fresh load starts. A hit calls onSuccess directly
            // and leaves the URL tag set.
            if (cachedBitmap != null &&
                    cachedBitmap.getWidth() >= imageView.getMeasuredWidth() &&
                    cachedBitmap.getHeight() >= imageView.getMeasuredHeight())
            {
                imageView.setImageBitmap(cachedBitmap);

                if (requestListener != null)
                {
                    requestListener.onSuccess(null);
                }
                return false;
            }
            else
            {

                // Stored on the view so the next request for this view can mark this callback
                // cancelled.
                BitmapLoadCallback requestCallback = new BitmapLoadCallback(request, url);

                imageView.setTag(TAG_KEY_BITMAP_REQUEST_LISTENER, requestCallback);

                CancellableRequest pendingRequest = AdsServices.imageLoader().load(url, requestCallback, url, null,
                        request.getImageView(), request.getMaxWidth(), request.getMaxHeight());

                // Kept so cancelPotentialDownload can cancel this load when the view receives a
                // new request.
                imageView.setTag(TAG_KEY_REQUEST, pendingRequest);

                return true;
            }
        }
        catch (Throwable e)
        {
            // Any failure lands here, including a null URL reaching url.equals. It is reported and
            // ends as false without calling the user listener.
            AdsServices.errorNotifier().notifyError(TAG, e, ErrorCategory.DEFAULT);
        }
        return false;
    }

    /**
     * Stops an older load in two steps: the loader request is cancelled on the background queue,
     * and the old callback is flagged so any result it still receives is dropped. Errors are
     * swallowed so a failed cancel never blocks the new request.
     */
    private static void cancelPotentialDownload(final ImageView imageView)
    {
        try
        {
            final CancellableRequest request = (CancellableRequest) imageView.getTag(TAG_KEY_REQUEST);

            if (request != null)
            {
                TaskBuilder.create().on(Queues.background()).task(new QueueTask()
                {
                    @Override
                    public void run()
                    {
                        request.cancel();
                    }
                }).execute();
            }

            BitmapLoadCallback listener = (BitmapLoadCallback) imageView.getTag(TAG_KEY_BITMAP_REQUEST_LISTENER);
            if (listener != null)
            {
                listener.cancel();
            }
        }
        catch (Throwable ignored)
        {
        }

    }

    private static void saveUserListener(final ImageView imageView, RequestListener<Void> listener)
    {
        imageView.setTag(TAG_KEY_USER_LISTENER, listener);
    }

    private static void saveUrl(final ImageView imageView, String url)
    {
        imageView.setTag(TAG_KEY_URL, url);
    }

    /**
     * On the first call for a view this sets the recycled flag and stores the constant state of
     * the view's current drawable, if it has one. Later calls find the flag and change nothing.
     * Errors are ignored.
     */
    private static void savePlaceholderIfNecessary(final ImageView imageView)
    {
        try
        {
            boolean isDrawableSaved = imageView.getTag(TAG_KEY_IS_RECYCLED) != null;
            if (!isDrawableSaved)
            {
                imageView.setTag(TAG_KEY_IS_RECYCLED, true);

                Drawable drawable = imageView.getDrawable();
                if (drawable != null)
                {
                    Drawable.ConstantState drawableConstantState = drawable.getConstantState();
                    imageView.setTag(TAG_KEY_PLACEHOLDER, drawableConstantState);
                }
            }
        }
        catch (Throwable ignored)
        {

        }
    }

    /**
     * Resets alpha to full opacity because an earlier error path may have hidden the view; if the
     * task fails the view is hidden instead.
     */
    private static void displayInProgressPlaceholder(final ImageView imageView, final Drawable placeholderDrawable)
    {

        TaskBuilder.create().on(Queues.main()).task(new QueueTask()
        {
            @Override
            public void run()
            {
                imageView.setImageDrawable(placeholderDrawable);
                showImageView(imageView, false);
            }
        }).onFailure(new QueueErrorHandler()
        {
            @Override
            public void handle(Throwable throwable)
            {
                hideImageView(imageView, false);
            }
        }).execute();
    }

    /**
     * Without an error image the view is hidden by setting alpha to 0 rather than cleared, so it
     * keeps whatever drawable it had.
     */
    private static void displayErrorPlaceholderIfExists(final ImageRequest request)
    {

        TaskBuilder.create().on(Queues.main()).task(new QueueTask()
        {
            @Override
            public void run()
            {
                ImageView imageView = request.getImageView();
                if (request.hasErrorImage())
                {
                    imageView.setImageDrawable(request.getErrorDrawable());
                    showImageView(imageView, false);
                }
                else
                {
                    hideImageView(imageView, false);
                }
            }

        }).onFailure(new QueueErrorHandler()
        {
            @Override
            public void handle(Throwable throwable)
            {
                hideImageView(request.getImageView(), false);
            }
        }).execute();
    }

    /**
     * In animated mode, cancelling any running animation first stops an older fade from overriding
     * this one.
     */
    private static void showImageView(ImageView imageView, boolean animated)
    {
        if (animated)
        {
            ViewPropertyAnimator animator = imageView.animate();
            animator.cancel();
            imageView.setAlpha(0f);
            animator.alpha(1f).start();
        }
        else
        {
            imageView.setAlpha(1f);
        }
    }

    private static void hideImageView(ImageView imageView, boolean animated)
    {
        if (animated)
        {
            ViewPropertyAnimator animator = imageView.animate();
            animator.cancel();
            animator.alpha(0f).start();
        }
        else
        {
            imageView.setAlpha(0f);
        }
    }

    /**
     * The listener is read from the view tag when the main-queue task runs. It therefore belongs
     * to whichever request owns the view at that moment, not necessarily the one that failed.
     */
    private static void notifyRequestFailure(final ImageView imageView, final SdkException error)
    {

        TaskBuilder.create().on(Queues.main()).task(new QueueTask()
        {
            @Override
            public void run()
            {
                RequestListener<Void> userListener = (RequestListener<Void>) imageView.getTag(TAG_KEY_USER_LISTENER);

                if (userListener != null)
                {
                    userListener.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Like notifyRequestFailure, this looks up the listener on the view at run time rather than
     * taking it as an argument.
     */
    private static void notifyRequestFinished(final ImageView imageView)
    {
        TaskBuilder.create().on(Queues.main()).task(new QueueTask()
        {
            @Override
            public void run()
            {
                RequestListener<Void> requestListener = (RequestListener<Void>) imageView.getTag(TAG_KEY_USER_LISTENER);

                if (requestListener != null)
                {
                    requestListener.onSuccess(null);
                }
            }
        }).execute();
    }

    /**
     * Loader callback bound to one request and URL. cancelPotentialDownload sets the cancelled
     * flag when a newer request takes the view, after which both result methods return without
     * touching the view, cache or listeners.
     */
    static class BitmapLoadCallback implements RequestListener<Bitmap>
    {

        private final ImageRequest request;
        private final String url;
        private boolean cancelled;

        BitmapLoadCallback(ImageRequest request, String url)
        {
            this.request = request;
            this.url = url;
            this.cancelled = false;
        }

        @Override
        public void onSuccess(final Bitmap bitmap)
        {
            if (cancelled)
            {
                return;
            }

            try
            {
                final ImageView imageView = request.getImageView();

                // True only while the view still waits for this URL. If a newer request replaced
                // the tag, the bitmap is neither cached nor shown and no listener is called.
                boolean canReceiveBitmap = imageView != null && imageView.getTag(TAG_KEY_URL) != null && imageView.getTag(TAG_KEY_URL).equals(url);

                if (canReceiveBitmap)
                {
                    imageView.setTag(TAG_KEY_URL, null); // previne chamadas futuras

                    // Caching happens before the view update is posted, so the bitmap is stored
                    // even if the main-queue task later fails or finds the callback cancelled.
                    if (request.isMemoryCacheEnabled())
                    {
                        AdsServices.bitmapCache().put(url, bitmap);
                    }

                    TaskBuilder.create().on(Queues.main()).task(new QueueTask()
                    {
                        @Override
                        public void run()
                        {
                            // Checked again because cancel() can run between posting this task and
                            // its execution.
                            if (cancelled)
                            {
                                return;
                            }

                            imageView.setImageBitmap(bitmap);
                            notifyRequestFinished(imageView);
                        }
                    }).onFailure(new QueueErrorHandler()
                    {
                        @Override
                        public void handle(Throwable throwable)
                        {
                            String message = new StringBuilder("Cannot set bitmap. MainQueue.execute() has failed: ").append(SdkException.describe(throwable)).toString();
                            // When setting the bitmap fails, the error image is shown and the
                            // listener gets onError.
                            displayErrorPlaceholderIfExists(request);
                            notifyRequestFailure(imageView, new SdkException(message, throwable));
                            AdsServices.errorNotifier().notifyError(TAG, throwable, ErrorCategory.DEFAULT);
                        }
                    }).execute();
                }

            }
            catch (Throwable throwable)
            {
                // Errors thrown before the main-queue task is posted end here; when a view exists,
                // the error image is shown or the view hidden, and the listener receives onError.
                ImageView imageView = request.getImageView();
                if (imageView != null)
                {
                    displayErrorPlaceholderIfExists(request);
                    notifyRequestFailure(imageView, new SdkException("Unhandled error in ImageView loading", throwable));
                    AdsServices.errorNotifier().notifyError(TAG, throwable, ErrorCategory.DEFAULT);
                }
            }
        }

        @Override
        public void onError(SdkException error)
        {
            if (cancelled)
            {
                return;
            }

            // Only UnexpectedSdkException goes to the error notifier; other load errors reach just
            // the user listener.
            if (error instanceof UnexpectedSdkException && request != null)
            {
                AdsServices.errorNotifier().notifyError(TAG,
                        error,
                        ErrorCategory.DEFAULT);
            }

            if (request != null)
            {
                ImageView imageView = request.getImageView();
                // The URL tag is cleared only if it still names this URL. A later request for the
                // same URL is then not ignored by downloadAndSet, and a newer request's tag is
                // left alone.
                if (imageView != null && url.equals(imageView.getTag(TAG_KEY_URL)))
                {
                    imageView.setTag(TAG_KEY_URL, null);
                }
                displayErrorPlaceholderIfExists(request);
                notifyRequestFailure(request.getImageView(), error);
            }
        }

        /**
         * The flag is never reset, so a cancelled callback stays inert for good.
         */
        private void cancel()
        {
            cancelled = true;
        }
    }
}
