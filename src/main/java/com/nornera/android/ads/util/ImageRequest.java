/*
 * Collects the settings for loading one image from a URL into an ImageView through chained
 * setters, each returning the same instance. The constructor fills in defaults and the setters
 * overwrite them. into() then stores the target view and hands the whole object to
 * ImageViewDownloadManager.downloadAndSet, which reads it back through the getters. load() must
 * come before into(), because the download step calls equals on the stored URL; with no URL that
 * step ends in its error handler and returns false.
 */
package com.nornera.android.ads.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nornera.android.core.annotations.ApiAccess;
import com.nornera.android.core.private_.RequestListener;

@ApiAccess
public class ImageRequest
{

    private Context mContext;
    private String mUrl;
    private ImageView mTarget;
    private int mMaxWidth;
    private int mMaxHeight;
    private Drawable mPlaceholderDrawable;
    private Drawable mErrorDrawable;
    private boolean mShowPlaceholderImage;
    private boolean mShowErrorImage;
    private RequestListener<Void> mListener;
    private boolean mMemoryCacheEnable;

    private static final boolean DEFAULT_SHOW_PLACEHOLDER = false;
    private static final boolean DEFAULT_SHOW_ERROR = false;

    /**
     * Package-private, so callers obtain instances from ImageViewDownloadManager.with. Placeholder
     * and error images start off and the memory cache starts on. The size limits default to the
     * default display's pixel size, and with a null context both become Integer.MAX_VALUE, which
     * leaves no practical cap. The target view stays null until into() is called.
     */
    ImageRequest(Context context)
    {
        mUrl = null;
        mPlaceholderDrawable = null;
        mErrorDrawable = null;
        mShowPlaceholderImage = DEFAULT_SHOW_PLACEHOLDER;
        mShowErrorImage = DEFAULT_SHOW_ERROR;
        mListener = null;

        mContext = context;
        mMemoryCacheEnable = true;

        if (context != null)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            mMaxWidth = metrics.widthPixels;
            mMaxHeight = metrics.heightPixels;
        }
        else
        {
            mMaxWidth = Integer.MAX_VALUE;
            mMaxHeight = Integer.MAX_VALUE;
        }

    }

    public ImageRequest load(String url)
    {
        // Blank input is rejected as well as null: "  " trims to length 0 and throws, leaving any
        // earlier URL in place.
        if (url == null || url.trim().length() == 0)
        {
            throw new IllegalArgumentException("Url must not be empty.");
        }
        else
        {
            mUrl = url;
        }
        return this;
    }

    /**
     * Replaces the screen-based default; the value goes unchanged to the image loader as the
     * height limit, and maxWidth below works the same way for width.
     */
    public ImageRequest maxHeight(int maxHeight)
    {
        mMaxHeight = maxHeight;
        return this;
    }

    public ImageRequest maxWidth(int maxWidth)
    {
        mMaxWidth = maxWidth;
        return this;
    }

    public ImageRequest placeholderDrawable(Drawable drawable)
    {
        mPlaceholderDrawable = drawable;
        return this;
    }

    public ImageRequest errorDrawable(Drawable drawable)
    {
        mErrorDrawable = drawable;
        return this;
    }

    public ImageRequest showPlaceholderImage(boolean shouldShow)
    {
        mShowPlaceholderImage = shouldShow;
        return this;
    }

    public ImageRequest showErrorImage(boolean shouldShow)
    {
        mShowErrorImage = shouldShow;
        return this;
    }

    /**
     * Returns true only when a network load was started. False means one of three things: the
     * view's URL tag already matched, a cached bitmap was shown, or an error was caught and
     * reported.
     */
    public boolean into(ImageView target)
    {
        mTarget = target;
        return ImageViewDownloadManager.downloadAndSet(this);
    }

    public ImageRequest listener(RequestListener<Void> callBack)
    {
        mListener = callBack;
        return this;
    }

    /**
     * Turning this off skips both the cache lookup before loading and the cache store after a
     * successful load.
     */
    public ImageRequest memoryCacheEnable(boolean enable)
    {
        mMemoryCacheEnable = enable;
        return this;
    }

    public ImageView getImageView()
    {
        return mTarget;
    }

    public int getMaxWidth()
    {
        return mMaxWidth;
    }

    public int getMaxHeight()
    {
        return mMaxHeight;
    }

    Drawable getPlaceholderDrawable()
    {
        return mPlaceholderDrawable;
    }

    Drawable getErrorDrawable()
    {
        return mErrorDrawable;
    }

    boolean hasPlaceholderImage()
    {
        return mShowPlaceholderImage;
    }

    boolean hasErrorImage()
    {
        return mShowErrorImage;
    }

    protected String getUrl()
    {
        return mUrl;
    }

    protected RequestListener<Void> getListener()
    {
        return mListener;
    }

    protected Context getContext()
    {
        return mContext;
    }

    boolean isMemoryCacheEnabled()
    {
        return mMemoryCacheEnable;
    }

}
