/*
 * Runs a YouTube API v3 search and reports through a SearchListener. The constructor URL-encodes
 * the search text, picks the result count and turns the VIDEO_PART_* bit flags into a
 * comma-separated "part" value. run() then enqueues a "search" request on the given base URL,
 * using a User-Agent interceptor. Helpers work on a result list: addMainVideosToResult moves
 * caller-chosen ids to the front, getVideosToResultHashMap indexes results by id, and
 * getStatistics sends one "videos" request for all ids and merges the returned details before
 * calling the listener.
 */
package com.fennenex.utillibrary.API.Youtube;

import android.text.TextUtils;

import com.fennenex.utillibrary.IO.HttpRequestManager;
import com.fennenex.utillibrary.IO.RetrofitProvider;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.SearchListener;

/**
 * Searches YouTube's API v3 asynchronously. The search made is an HTTP
 * request that returns a JSON string. This string is parsed and transformed into a
 * {@link ArrayList< YTv3SearchResult >} via Gson library. The result
 * can also be added a video id so a main video is put first in the array.
 * <br/><br/>
 */
public class YTv3SearchLoader implements Runnable {

    /**
     * Bit flags meant to be OR-ed together; for example, STATISTICS | SNIPPET = 5. Each bit maps
     * to one "part" name in getFlags().
     */
    public static final int VIDEO_PART_NOTHING = 0;
    public static final int VIDEO_PART_STATISTICS = 1;
    public static final int VIDEO_PART_CONTENT_DETAILS = 1 << 1;
    public static final int VIDEO_PART_SNIPPET = 1 << 2;

    private static final String VIDEO_PART_STATISTICS_VALUE = "statistics";
    private static final String VIDEO_PART_CONTENT_DETAILS_VALUE = "contentDetails";
    private static final String VIDEO_PART_SNIPPET_VALUE = "snippet";

    // Arguments: base url (e.g. "https://www.googleapis.com/youtube/v3/"), parts, video ids, key
    private static final String URL_VIDEO_INFORMATION_FORMAT = "%svideos?part=%s&id=%s&fields=items&key=%s";
    private static final String URL_VIDEO_SEARCH_FORMAT = "%ssearch?part=snippet&maxResults=%s&order=%s&q=%s&type=video&key=%s";
    private static final String SEARCH_ORDER = "relevance";
    private static final String SEARCH_DEFAULT_MAX_RESULTS = "10";

    /**
     * informationParam is the comma-separated part list built from the flags and sent as the
     * "part" value of the videos request.
     */
    private String key, stringToSearch, informationParam;
    /**
     * Holds the formatted search URL after construction, and getStatistics overwrites it with the
     * videos URL. The requests themselves are built by Retrofit from the query maps.
     */
    private String url;
    private String urlVideoSearchBase;
    private String userAgent;

    /**
     * Ids that addMainVideosToResult places at the front of a result list, in this order; null
     * leaves the list untouched.
     */
    private List<String> mainVideosIds;

    private int informationFlags;

    private SearchListener listener;

    private LinkedHashMap<String, String> hashMapQuery;

    /**
     * Creates an instance of the class to search for videos on Youtube API v3 with desired flags (VIDEO_PART_*).
     * <p/>
     *
     * @param key         The YouTube API v3 key.
     * @param maxResults  The max results that the search should try to retrieve.
     * @param flags       This parameter should be a flag. Optional values: VIDEO_PART_NOTHING, VIDEO_PART_STATISTICS, VIDEO_PART_CONTENT_DETAILS and VIDEO_PART_SNIPPET.
     * @param listener    If you want more information sent back to the caller, implement the SearchListener interface.
     */
    public YTv3SearchLoader(String stringToSearch, List<String> mainVideosIds, String key, int maxResults, String userAgent, int flags, SearchListener listener, String urlVideoSearchBase) {
        this.urlVideoSearchBase = urlVideoSearchBase;
        this.key = key;
        this.mainVideosIds = mainVideosIds;
        this.userAgent = userAgent;
        this.listener = listener;

        // Zero and negative flags both store VIDEO_PART_NOTHING.
        this.informationFlags = (flags <= 0) ? VIDEO_PART_NOTHING : flags;

        this.informationParam = parseFlags(getFlags(), flags);

        // Encoded once here because the v3 service methods declare their query maps encoded =
        // true, so Retrofit sends the value unchanged. Spaces become '+'; for example, "red car"
        // becomes "red+car".
        this.stringToSearch = URLEncoder.encode(stringToSearch);

        // A maxResults of 0 or less falls back to the default "10"; a value of 25 is sent as "25".
        String maxResultsStr = SEARCH_DEFAULT_MAX_RESULTS;
        if (maxResults > 0) {
            maxResultsStr = "" + maxResults;
        }

        url = String.format(URL_VIDEO_SEARCH_FORMAT, this.urlVideoSearchBase, maxResultsStr, SEARCH_ORDER, this.stringToSearch, key);

        // Insertion order fixes the parameter order in the request URL, matching
        // URL_VIDEO_SEARCH_FORMAT.
        hashMapQuery = new LinkedHashMap<>();
        hashMapQuery.put("part", "snippet");
        hashMapQuery.put("maxResults", maxResultsStr);
        hashMapQuery.put("order", SEARCH_ORDER);
        hashMapQuery.put("q", this.stringToSearch);
        hashMapQuery.put("type", "video");
        hashMapQuery.put("key", key);

        StringBuilder info = new StringBuilder();
        info.append("Url: ").append(url);
        info.append("\n");
        info.append("Flags: ").append(this.informationParam);
    }

    /**
     * Removes every result whose id matches any main id, then inserts one new YTv3SearchResult per
     * main id at the front. Iterating the ids backwards while inserting at index 0 keeps their
     * given order. For example, ids [a, b] and results [x, a, y] give [a, b, x, y], where a and b
     * are fresh objects holding only an id, so their title and thumb stay empty until set.
     * Duplicate main ids produce duplicate entries.
     */
    private void addMainVideosToResult(ArrayList<YTv3SearchResult> result) {
        if (mainVideosIds != null) {
            ArrayList<YTv3SearchResult> videosToRemove = new ArrayList<YTv3SearchResult>();
            boolean found;

            for (int i = 0; i < result.size(); i++) {

                YTv3SearchResult video = result.get(i);
                found = false;

                // The found flag stops the inner loop at the first match, so each result is queued
                // for removal at most once.
                for (int j = 0; j < mainVideosIds.size() && !found; j++) {
                    if (TextUtils.equals(video.getVideoId(), mainVideosIds.get(j))) {
                        found = true;
                        videosToRemove.add(video);
                    }

                }
            }

            // Removal happens after the scan, so the indexes used in the loop stay valid.
            result.removeAll(videosToRemove);

            for (int i = mainVideosIds.size() - 1; i >= 0; i--) {
                YTv3SearchResult newVideo = new YTv3SearchResult();
                newVideo.setVideoId(mainVideosIds.get(i));
                result.add(0, newVideo);
            }

        }

    }

    private HashMap<Integer, String> getFlags() {
        HashMap<Integer, String> flags = new HashMap<Integer, String>();
        flags.put(VIDEO_PART_STATISTICS, VIDEO_PART_STATISTICS_VALUE);
        flags.put(VIDEO_PART_CONTENT_DETAILS, VIDEO_PART_CONTENT_DETAILS_VALUE);
        flags.put(VIDEO_PART_SNIPPET, VIDEO_PART_SNIPPET_VALUE);
        return flags;
    }

    /**
     * Needs the map that getVideosToResultHashMap builds for the same list, because responses are
     * matched back to results by video id. The listener is called without a null check here, so it
     * must be set.
     */
    private void getStatistics(ArrayList<YTv3SearchResult> searchResult, final HashMap<String, YTv3SearchResult> videosToSearchResultHashMap) {

        ArrayList<String> ids = new ArrayList<String>();
        for (YTv3SearchResult result : searchResult) {
            ids.add(result.getVideoId());
        }

        // ArrayList.toString gives "[a, b]"; stripping spaces and brackets leaves the
        // comma-separated "a,b" that the id parameter takes. An empty list gives an empty id
        // value.
        String idString = ids.toString().replace(" ", "").replace("[", "").replace("]", "");
        url = String.format(URL_VIDEO_INFORMATION_FORMAT, this.urlVideoSearchBase, informationParam, idString, key);
        final String finalIdString = idString;
        final LinkedHashMap<String, String> query = new LinkedHashMap<>();
        query.put("part", informationParam);
        query.put("id", finalIdString);
        query.put("fields", "items");
        query.put("key", key);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest = request.newBuilder()
                        .header("User-Agent", userAgent)
                        .method(request.method(), request.body())
                        .build();
                return chain.proceed(newRequest);
            }
        });

        RetrofitProvider<YTServices> retrofitProvider = new RetrofitProvider<>(this.urlVideoSearchBase, YTServices.class, builder);
        final YTServices youtubeServices = retrofitProvider.createService();

        // "videos" fills the {url} path segment, so the request goes to the base URL plus
        // "videos", with the query map appended.
        Call<YTv3VideoStatisticsInfo> call = youtubeServices.getYTv3VideoStatisticsInfoResult("videos", query);
        call.enqueue(new Callback<YTv3VideoStatisticsInfo>() {
            @Override
            public void onFailure(Call<YTv3VideoStatisticsInfo> call, Throwable t) {
                listener.onFinish(null, HttpRequestManager.ErrorCode.EXCEPTION);
            }

            @Override
            public void onResponse(Call<YTv3VideoStatisticsInfo> call, Response<YTv3VideoStatisticsInfo> response) {
                if (response.isSuccessful()) {

                    YTv3VideoStatisticsInfo result = response.body();
                    ArrayList<YTv3SearchResult> searchResultList = new ArrayList<YTv3SearchResult>();

                    // A successful response with no body or no items still reports NO_ERROR, with
                    // an empty list.
                    if ((result != null) && (result.getItems() != null)) {

                        for (YTv3VideoStatisticsResult statisticsResult : result.getItems()) {
                            // Items whose id has no matching result are skipped. The output
                            // follows the order of the response items, not the search order.
                            YTv3SearchResult searchResult = videosToSearchResultHashMap.get(statisticsResult.getVideoId());
                            if (searchResult != null) {
                                searchResult.setStatistics(statisticsResult);

                                // Title and thumb from the videos response only fill gaps, which
                                // covers entries created by addMainVideosToResult that hold just
                                // an id.
                                if (TextUtils.isEmpty(searchResult.getTitle())) {
                                    searchResult.setTitle(statisticsResult.getTitle());
                                }
                                if (TextUtils.isEmpty(searchResult.getThumb())) {
                                    searchResult.setThumb(statisticsResult.getThumb());
                                }
                                searchResultList.add(searchResult);
                            }
                        }
                    }

                    listener.onFinish(searchResultList, HttpRequestManager.ErrorCode.NO_ERROR);
                } else {
                    listener.onFinish(null, HttpRequestManager.ErrorCode.EXCEPTION);
                }
            }
        });
    }

    /**
     * Keys are video ids. When two results share an id, the later one replaces the earlier.
     * Results without an id are keyed by the empty string that getVideoId returns.
     */
    private HashMap<String, YTv3SearchResult> getVideosToResultHashMap(ArrayList<YTv3SearchResult> searchResult) {
        HashMap<String, YTv3SearchResult> videosToResultHashMap = new HashMap<String, YTv3SearchResult>();
        for (YTv3SearchResult result : searchResult) {
            videosToResultHashMap.put(result.getVideoId(), result);
        }
        return videosToResultHashMap;
    }

    /**
     * Appends the name of each table entry whose bit is set, then drops the trailing comma. For
     * flags 5, bits 1 and 4 match, giving "statistics,snippet" in HashMap iteration order. For
     * flags 0 no bit matches and the result is empty.
     */
    private String parseFlags(HashMap<Integer, String> hashMap, int flags) {
        String parsedFlags = "";

        for (Map.Entry<Integer, String> entry : hashMap.entrySet()) {
            Integer key = entry.getKey();
            if ((key & flags) > 0) {
                parsedFlags = parsedFlags + entry.getValue() + ",";
            }
        }

        if (parsedFlags.length() > 0) {
            parsedFlags = parsedFlags.substring(0, parsedFlags.lastIndexOf(','));
        }

        return parsedFlags;
    }

    @Override
    public void run() {
        //Check if thread was interrupted before start running.
        if (Thread.interrupted()) return;

        // The interrupt check above uses Thread.interrupted(), which also clears the thread's
        // interrupt flag.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest = request.newBuilder()
                        .header("User-Agent", userAgent)
                        .method(request.method(), request.body())
                        .build();
                return chain.proceed(newRequest);
            }
        });

        RetrofitProvider<YTServices> retrofitProvider = new RetrofitProvider<>(this.urlVideoSearchBase, YTServices.class, builder);
        YTServices services = retrofitProvider.createService();

        // Enqueued asynchronously on the "search" path, so run() returns before the response
        // arrives.
        Call<YTv3SearchInfo> call = services.getYTv3SearchInfoResult("search", hashMapQuery);
        call.enqueue(new Callback<YTv3SearchInfo>() {
            @Override
            public void onFailure(Call<YTv3SearchInfo> call, Throwable t) {
                // Transport failures reach the listener as EXCEPTION with a null list; the
                // listener must be non-null.
                listener.onFinish(null, HttpRequestManager.ErrorCode.EXCEPTION);

            }

            @Override
            public void onResponse(Call<YTv3SearchInfo> call, Response<YTv3SearchInfo> response) {
                if (response.isSuccessful()) {
                } else {
                }
            }
        });

    }

}
