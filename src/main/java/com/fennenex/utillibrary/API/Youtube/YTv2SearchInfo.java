/*
 * Gson maps a v2 search response onto this class: the top-level "feed" object holds an "entry"
 * array of YTv2SearchResult items.
 */
package com.fennenex.utillibrary.API.Youtube;

import com.google.gson.annotations.SerializedName;
import com.fennenex.utillibrary.Interfaces.ProGuardSafe;

import java.util.ArrayList;

public class YTv2SearchInfo implements ProGuardSafe {

    @SerializedName("feed")
    private FeedContainer mFeedContainer;

    public ArrayList<YTv2SearchResult> getResult() {
        // Returns null when the response lacks "feed" or the feed lacks "entry"; YTv2SearchLoader
        // reports that case as PARSE.
        return (mFeedContainer != null) ? mFeedContainer.items : null;
    }

    public static class FeedContainer implements ProGuardSafe {
        @SerializedName("entry")
        private ArrayList<YTv2SearchResult> items;

        private FeedContainer() {}
    }

}
