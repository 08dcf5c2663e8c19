/*
 * Runs one search against the G Data v2 feed endpoint and reports the outcome through a
 * SearchListener. The constructor fixes the query parameters in a LinkedHashMap. run() builds an
 * OkHttp client whose interceptor sets the User-Agent, creates a Retrofit service for the base URL
 * and enqueues the request. The callback turns the parsed YTv2SearchInfo into a result list plus
 * an HttpRequestManager.ErrorCode. Because the call is enqueued, run() returns before any result
 * arrives.
 */
package com.fennenex.utillibrary.API.Youtube;

import com.fennenex.utillibrary.IO.HttpRequestManager;
import com.fennenex.utillibrary.IO.RetrofitProvider;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.SearchListener;

/**
 * Searches YouTube's G Data v2 API asynchronously. The search made is an HTTP
 * request that returns a JSON string. This string is parsed and transformed into a
 * {@link ArrayList< YTv2SearchResult > ArrayList<YTv2SearchResult>} via Gson library.
 */
public class YTv2SearchLoader implements Runnable{

    //Youtube's G Data v2 search url.
    private final String G_DATA_SEARCH_BASE            = "http://gdata.youtube.com/feeds/mobile/videos/";
    //The query URL parameter
    private final String PARAM_QUERY                   = "q";
    //The max results URL parameter
    private final String PARAM_MAX_RESULTS             = "max-results";

    /**
     * Insertion order is kept, so the parameters appear in the request URL in the order the
     * constructor adds them.
     */
    private LinkedHashMap <String, String> hashMapQuery;

    private String stringToSearch;
    private String userAgent;
    private SearchListener listener;

    public YTv2SearchLoader(String stringToSearch, int maxResults, String userAgent, SearchListener listener){
        this.userAgent = userAgent;
        this.stringToSearch = stringToSearch;
        this.listener = listener;

        // Only negative values fall back to MAX_RESULTS: -1 becomes "10", while 0 is kept and sent
        // as "0".
        maxResults = (maxResults < 0) ? YTSearchResult.MAX_RESULTS : maxResults;

        hashMapQuery = new LinkedHashMap<>();
        hashMapQuery.put("category", "Music");
        hashMapQuery.put("alt", "json");
        hashMapQuery.put("orderby", "relevance");
        hashMapQuery.put("max-results", String.valueOf(maxResults));
        // The search text is stored raw; it is URL-encoded when the request is built.
        hashMapQuery.put(PARAM_QUERY, stringToSearch);
    }

    @Override
    public void run() {
        //Check if was interrupted before current thread start to run.
        if (Thread.interrupted()) return;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each request through this client gets the given User-Agent, replacing any existing one,
        // and keeps its method and body unchanged.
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

        RetrofitProvider<YTServices> retrofitProvider = new RetrofitProvider<>(G_DATA_SEARCH_BASE, YTServices.class, builder);
        YTServices services = retrofitProvider.createService();

        Call<YTv2SearchInfo> call = services.getYTv2SearchInfoResult(hashMapQuery);
        // The call runs asynchronously. The listener may be null, and each branch checks for that
        // before reporting.
        call.enqueue(new Callback<YTv2SearchInfo>() {
            @Override
            public void onFailure(Call<YTv2SearchInfo> call, Throwable t) {
                if (listener != null) {
                    listener.onFinish(null, HttpRequestManager.ErrorCode.EXCEPTION);
                }
            }

            @Override
            public void onResponse(Call<YTv2SearchInfo> call, Response<YTv2SearchInfo> response) {
                // Non-2xx responses are reported as EXCEPTION with a null list, the same as a
                // transport failure in onFailure.
                if(response.isSuccessful()){
                    YTv2SearchInfo infoResult = response.body();
                    if(infoResult != null){

                        // A missing feed or entry list is replaced by an empty list, so the
                        // listener gets a non-null list with the PARSE code rather than null.
                        ArrayList<? extends YTSearchResult> result = infoResult.getResult() != null ? infoResult.getResult() : new ArrayList<YTSearchResult>();

                        if (listener != null) {
                            if(infoResult.getResult() == null){
                                listener.onFinish(result, HttpRequestManager.ErrorCode.PARSE);
                            }else{
                                listener.onFinish(result, HttpRequestManager.ErrorCode.NO_ERROR);
                            }
                        }
                    }else{
                        // A successful response with no body gives NO_RESULTS and a null list.
                        if (listener != null) {
                            listener.onFinish(null, HttpRequestManager.ErrorCode.NO_RESULTS);
                        }
                    }
                }else{
                    if (listener != null) {
                        listener.onFinish(null, HttpRequestManager.ErrorCode.EXCEPTION);
                    }
                }
            }
        });

    }

}
