package com.fennenex.utillibrary.API.Youtube;

import com.fennenex.utillibrary.Interfaces.ProGuardSafe;

/**
 * An abstract class that describes a YouTube search request result. These results can be retrieved by two different versions of the API.
 * That's why this class exists. It provides getters for all the information that a YouTube search request needs to give.
 */
public abstract class YTSearchResult implements ProGuardSafe{
    /**
     * Default page size. YTv2SearchLoader falls back to it when given a negative maxResults.
     */
    @SuppressWarnings("unused")
    public static final int MAX_RESULTS = 10;

    /* GETTERS */
    /**
     * Returns the title of the channel where the video was uploaded.
     *
     * @return The title of the channel where the video was uploaded.
     */
    public abstract String getChannelTitle();

    /**
     * Returns the duration in seconds of the video.
     *
     * @return The duration in seconds of the video.
     */
    public abstract int getDuration();

    /**
     * Returns a url with the thumb image of the video in normal quality.
     *
     * @return An url with the thumb image of the video in normal quality.
     */
    public abstract String getThumb();

    /**
     * Returns a url with the thumb image of the video in high quality.
     *
     * @return An url with the thumb image of the video in high quality.
     */
    public String getThumbHQWide(){
        // Subclasses without a wide high-quality thumb inherit this null, so callers must handle
        // it.
        return null;
    }

    /**
     * Returns the video title.
     *
     * @return The video title.
     */
    public abstract String getTitle();

    /**
     * Returns YouTube's video ID string to use in URLs or scripts.
     *
     * @return YouTube's video ID string to use in URLs or scripts.
     */
    public abstract String getVideoId();

    /**
     * Returns the number of times the video was seen.
     *
     * @return The number of times the video was seen.
     */
    public abstract long getViewCount();

}
