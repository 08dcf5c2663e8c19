/*
 * Maps one v2 feed entry onto YTSearchResult. Gson fills the nested containers from keys such as
 * "media$group" and "$t". Each getter walks those containers and returns null or 0 when a level is
 * missing. The video id is cut from the entry's id text and cached. Both thumbnail URLs are built
 * from that id rather than read from the media thumbnail list.
 */
package com.fennenex.utillibrary.API.Youtube;

import com.google.gson.annotations.SerializedName;
import com.fennenex.utillibrary.Interfaces.ProGuardSafe;

import java.util.ArrayList;

public class YTv2SearchResult extends YTSearchResult{

    private final static String THUMB_URL_FORMAT = "http://i1.ytimg.com/vi/%s/default.jpg";
    private final static String THUMB_HQ_WIDE_URL_FORMAT = "http://i1.ytimg.com/vi/%s/mqdefault.jpg";

    @SerializedName("title")
    private TitleContainer title;
    @SerializedName("media$group")
    private MediaContainer mediaContainer;
    @SerializedName("id")
    private IdContainer id;
    @SerializedName("yt$statistics")
    private Statistics statistics;

    /**
     * Cache for getVideoId(). It stays null until a parse succeeds, so a failed parse is repeated
     * on each call.
     */
    private String videoId;

    @Override
    public String getChannelTitle() {
        // The v2 entry fields mapped here hold no channel title, so this always returns null.
        return null;
    }

    @Override
    public int getDuration() {
        if(mediaContainer == null || mediaContainer.duration == null){
            return 0;
        }
        return mediaContainer.duration.seconds;
    }

    @Override
    public String getThumb() {
        if(id != null && id.idTxt != null){
            // The video id fills the %s in THUMB_URL_FORMAT; for example, id XYZ gives a path
            // ending in /vi/XYZ/default.jpg.
            return String.format(THUMB_URL_FORMAT, getVideoId());
        }
        return null;
    }

    @Override
    public String getThumbHQWide() {
        if(id != null && id.idTxt != null){
            return String.format(THUMB_HQ_WIDE_URL_FORMAT, getVideoId());
        }
        return null;
    }

    @Override
    public String getTitle() {
        return title != null ? title.titleTxt : null;
    }

    @Override
    public String getVideoId() {
        if(videoId != null){
            return videoId;
        }else{
            if(id != null && id.idTxt != null){
                // Takes the text after the last '/': for "a/b/XYZ" the index is 3, pre-incremented
                // to 4, which is below length 7, giving "XYZ". No slash (-1), a slash only at
                // index 0, or a trailing slash all return null; for example, "a/" gives 2, which
                // is not below 2.
                int indexId = id.idTxt.lastIndexOf('/');
                if(indexId > 0 && ++indexId < id.idTxt.length()){
                    videoId = id.idTxt.substring(indexId);
                    return videoId;
                }
            }
        }
        return null;
    }

    @Override
    public long getViewCount() {
        // Zero when the entry had no "yt$statistics" object.
        return statistics == null ? 0 : statistics.viewCount;
    }

    public static class IdContainer implements ProGuardSafe {
        @SerializedName("$t")
        private String idTxt;

        private IdContainer() {}
    }

    public static class MediaContainer implements ProGuardSafe{
        @SerializedName("yt$duration")
        private DurationContainer duration;
        @SerializedName("media$thumbnail")
        private ArrayList<ThumbContainer> thumbContainerList;

        private MediaContainer() {}

        public static class DurationContainer implements ProGuardSafe {
            @SerializedName("seconds")
            private int seconds;

            private DurationContainer() {}
        }

        public static class ThumbContainer implements ProGuardSafe {
            public String getThumbUrl() {
                return thumbUrl;
            }
            @SerializedName("url")
            private String thumbUrl;

            private ThumbContainer() {}
        }

        public ArrayList <ThumbContainer> getThumbContainerList(){
            return thumbContainerList;
        }

    }

    public static class Statistics implements ProGuardSafe {
        @SerializedName("viewCount")
        private long viewCount;

        private Statistics() {}
    }

    public static class TitleContainer implements ProGuardSafe{
        @SerializedName("$t")
        private String titleTxt;

        private TitleContainer() {}
    }
}
