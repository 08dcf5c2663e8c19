package com.fennenex.utillibrary.API.Youtube;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchListener;

/**
 * Static entry points that run one search at a time on a background thread. Results reach the
 * caller only through the SearchResultListener.
 */
public class YouTubeAPI {
    /**
     * Shared by v2 and v3 searches, so starting either kind interrupts the other kind as well.
     */
    private static Thread thread;

    /**********************************************************************************
     * Search on YouTube the videos for query parameters, using the v2 loader.
     * A running search is interrupted.
     *
     * Results will be received by the SearchResultListener interface
     *
     * @param query            Query with words for search
     * @param offset           Page offset
     * @param locale           Locale for localized results
     * @param searchResultListener SearchResultListener interface to receive search results
     */
    public static void searchOnYoutubeV2(String query, int offset, String locale, SearchListener searchResultListener) {
        YTv2SearchLoader search;
        search = new YTv2SearchLoader(query, offset, locale, searchResultListener);

        // The earlier search thread is interrupted before the new one starts. Whether it stops at
        // once, and whether its listener is still called, depends on the loader.
        if (thread != null) {
            thread.interrupt();
        }

        // A new Thread is made per call, and this field refers only to the latest one.
        thread = new Thread(search);
        thread.start();
    }

    /**
     * Search on YouTube the videos for query parameters, using the v3 loader.
     * A running search is interrupted.
     *
     * Results will be received by the SearchResultListener interface
     *
     * @param query                Query with words for search
     * @param pageToken            Page token for the search results
     * @param maxResults           Maximum number of results
     * @param searchResultListener SearchResultListener interface to receive search results
     * @param clientKey            Key for YouTube API
     */
    public static void searchOnYoutubeV3(String query,
                                         String pageToken,
                                         int maxResults,
                                         String regionCode,
                                         int pagesLimit,
                                         SearchListener searchResultListener,
                                         String clientKey) {
        // Passes an empty list, so no ids are handed to the loader as a blacklist.
        searchOnYoutubeV3(query, new ArrayList<String>(),
                pageToken, maxResults, regionCode, pagesLimit,
                searchResultListener, clientKey);
    }

    /**
     * Search on YouTube the videos for query parameters and a list of ids, using the v3 loader.
     * A running search is interrupted.
     *
     * Results will be received by the SearchResultListener interface
     *
     * @param query                Query with words for search
     * @param blackList            A list of ids passed to the loader
     * @param pageToken            Page token for the search results
     * @param maxResults           Maximum number of results
     * @param searchResultListener SearchResultListener interface to receive search results
     * @param clientKey            Key for YouTube API
     */
    public static void searchOnYoutubeV3(String query,
                                         List<String> blackList,
                                         String pageToken,
                                         int maxResults,
                                         String regionCode,
                                         int pagesLimit,
                                         SearchListener searchResultListener,
                                         String clientKey) {
        YTv3SearchLoader search;
        search = new YTv3SearchLoader(query, blackList, pageToken, maxResults, regionCode, pagesLimit, searchResultListener, clientKey);

        // Same rule as the v2 search: one running search at a time, the previous one is
        // interrupted first.
        if (thread != null) {
            thread.interrupt();
        }

        thread = new Thread(search);
        thread.start();
    }
}
