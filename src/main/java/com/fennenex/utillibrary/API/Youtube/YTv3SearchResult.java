/*
 * Maps one v3 search item onto YTSearchResult and lets it be enriched afterwards. Gson fills the
 * "id" and "snippet" containers from the search response. A separate YTv3VideoStatisticsResult,
 * attached through setStatistics, supplies duration, view count and a fallback channel title. The
 * setters create any missing container on demand, so an object that started with only an id can
 * take a title and thumb later. String getters return an empty string when data is missing, except
 * getChannelTitle, which returns null.
 */
package com.fennenex.utillibrary.API.Youtube;

import com.google.gson.annotations.SerializedName;
import com.fennenex.utillibrary.Interfaces.ProGuardSafe;

public class YTv3SearchResult extends YTSearchResult{

    @SerializedName("id")
    private IdContainer idContainer;
    @SerializedName("snippet")
    private SnippetContainer snippetContainer;
    /**
     * Set through setStatistics; while it is null, getDuration and getViewCount return 0.
     */
    private YTv3VideoStatisticsResult statistics;

    @Override
    public String getChannelTitle() {
        String channelTitle = null;

        // The snippet's channel title wins. The statistics result is consulted only when the
        // snippet has none, and null is returned when neither has one.
        if((snippetContainer != null) && (snippetContainer.channelTitle != null)){
            channelTitle = snippetContainer.channelTitle;
        }

        if(channelTitle == null && (statistics != null) && (statistics.getChannelTitle() != null)){
            channelTitle = statistics.getChannelTitle();
        }

        return channelTitle;
    }

    @Override
    public int getDuration() {
        if(statistics != null){
            return statistics.getDuration();
        }
        return 0;
    }

    public YTv3VideoStatisticsResult getStatistics() {
        return statistics;
    }

    /* GETTERS */
    @Override
    public String getThumb() {
        String thumbUrl = "";

        // Each level of the snippet, thumbnails and default-thumbnail chain can be missing, so all
        // are checked and "" is returned if any is absent.
        if((snippetContainer != null) && (snippetContainer.thumbsContainer != null) && (snippetContainer.thumbsContainer.defaultContainer != null) && (snippetContainer.thumbsContainer.defaultContainer.thumbUrl != null)){
            thumbUrl = snippetContainer.thumbsContainer.defaultContainer.thumbUrl;
        }
        return thumbUrl;
    }

    @Override
    public String getThumbHQWide() {
        String thumbUrl = "";

        // Reads the "medium" thumbnail entry; the "high" entry is not read here.
        if((snippetContainer != null) && (snippetContainer.thumbsContainer != null) && (snippetContainer.thumbsContainer.mqContainer != null) && (snippetContainer.thumbsContainer.mqContainer.thumbUrl != null)){
            thumbUrl = snippetContainer.thumbsContainer.mqContainer.thumbUrl;
        }
        return thumbUrl;
    }

    @Override
    public String getTitle() {
        String title = "";
        if((snippetContainer != null) && (snippetContainer.title != null)){
            title = snippetContainer.title;
        }
        return title;
    }

    @Override
    public String getVideoId() {
        String videoId = "";
        // Search items nest the id as id.videoId. A missing id gives "", which
        // getVideosToResultHashMap then uses as a key.
        if((idContainer != null) && (idContainer.videoId != null)){
            videoId = idContainer.videoId;
        }
        return videoId;
    }

    @Override
    public long getViewCount(){
        if(statistics != null){
            return statistics.getViewCount();
        }
        return 0;
    }

    /* SETTERS */
    public void setStatistics(YTv3VideoStatisticsResult statistics){
        this.statistics = statistics;
    }

    /**
     * Creates the snippet, thumbnails and default containers as needed so the URL can be stored,
     * for example on an id-only result.
     */
    public void setThumb(String thumbUrl){
        if(snippetContainer == null){
            snippetContainer = new SnippetContainer();
        }
        if(snippetContainer.thumbsContainer == null){
            snippetContainer.thumbsContainer = new ThumbnailsContainer();
        }
        if(snippetContainer.thumbsContainer.defaultContainer == null){
            snippetContainer.thumbsContainer.defaultContainer = new ThumbnailContainer();
        }
        snippetContainer.thumbsContainer.defaultContainer.thumbUrl = thumbUrl;
    }

    public void setTitle(String title){
        if(snippetContainer == null){
            snippetContainer = new SnippetContainer();
        }
        snippetContainer.title = title;
    }

    /**
     * Used to build id-only entries; creates the id container when the object was not built by
     * Gson.
     */
    public void setVideoId(String videoId){
        if(idContainer == null){
            idContainer = new IdContainer();
        }
        idContainer.videoId = videoId;
    }

    public static class IdContainer implements ProGuardSafe {

        @SerializedName("videoId")
        private String videoId;

        private IdContainer() {}
    }

    public static class SnippetContainer implements ProGuardSafe{
        @SerializedName("channelTitle")
        private String channelTitle;

        @SerializedName("thumbnails")
        private ThumbnailsContainer thumbsContainer;

        @SerializedName("title")
        private String title;

        private SnippetContainer() {}
    }

    public static class ThumbnailContainer implements ProGuardSafe{
        @SerializedName("url")
        private String thumbUrl;

        private ThumbnailContainer() {}
    }

    /**
     * Maps the "default", "medium" and "high" keys of the thumbnails object to separate
     * containers.
     */
    public static class ThumbnailsContainer implements ProGuardSafe{
        @SerializedName("default")
        private ThumbnailContainer defaultContainer;

        @SerializedName("medium")
        private ThumbnailContainer mqContainer;

        @SerializedName("high")
        private ThumbnailContainer hqContainer;

        private ThumbnailsContainer() {}
    }

}
