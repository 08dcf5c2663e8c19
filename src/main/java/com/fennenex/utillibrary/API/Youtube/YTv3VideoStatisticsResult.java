/*
 * Holds one video entry of a YouTube v3 JSON response as filled by Gson, with the nested content
 * details, snippet, statistics and thumbnail objects kept in private container classes. The
 * YTSearchResult getters read through those containers and fall back to an empty string or zero
 * when any level is missing, so title, channel and thumbnail are never null. The duration getter
 * parses the ISO 8601 duration string on first use and caches the total seconds on the instance.
 */
package com.fennenex.utillibrary.API.Youtube;

import com.google.gson.annotations.SerializedName;
import com.fennenex.utillibrary.Interfaces.ProGuardSafe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YTv3VideoStatisticsResult extends YTSearchResult {
    /**
     * Each of the three optional groups keeps its trailing unit letter, e.g. "PT1H2M3S" gives
     * "1H", "2M" and "3S"; a part absent from the string leaves its group null.
     */
    private static final String ISO_8601_PATTERN = "PT(\\d+H)?(\\d+M)?(\\d+S)?";

    @SerializedName("contentDetails")
    private ContentDetailsContainer contentDetailsContainer;

    /**
     * -1 marks the duration as not yet parsed; getDuration stores its total here after a
     * successful match.
     */
    private int calculatedDuration = -1;

    @SerializedName("id")
    private String videoId;

    @SerializedName("snippet")
    private SnippetContainer snippetContainer;

    @SerializedName("statistics")
    private StatisticsContainer statisticsContainer;

    @Override public String getChannelTitle() {
        String channelTitle = "";
        if (snippetContainer != null && snippetContainer.channelTitle != null) {
            channelTitle = snippetContainer.channelTitle;
        }

        return channelTitle;
    }

    @Override public int getDuration() {
        // A cached zero duration is returned as is, but a failed match is never cached and is
        // parsed again on the next call.
        if (calculatedDuration != -1) return calculatedDuration;
        int seconds = 0;

        if (contentDetailsContainer != null) {
            Pattern unitesPatter = Pattern.compile(ISO_8601_PATTERN);
            final Matcher unitesMatcher = unitesPatter.matcher(contentDetailsContainer.duration);

            if (unitesMatcher.find()) {
                int hours = 0;
                int min = 0;
                int sec = 0;

                // Groups are told apart by the unit letter they contain rather than by position,
                // and the letter is stripped before the number is parsed.
                for (int grNum = 1; grNum <= unitesMatcher.groupCount(); grNum++) {
                    if (unitesMatcher.group(grNum) != null) {
                        //Get hours value
                        if (unitesMatcher.group(grNum).contains("H")) {
                            hours = Integer.valueOf(unitesMatcher.group(grNum).replace("H", ""));
                        }
                        //Get minutes value
                        else if (unitesMatcher.group(grNum).contains("M")) {
                            min = Integer.valueOf(unitesMatcher.group(grNum).replace("M", ""));
                        }
                        //Get seconds value
                        else if (unitesMatcher.group(grNum).contains("S")) {
                            sec = Integer.valueOf(unitesMatcher.group(grNum).replace("S", ""));
                        }
                    }
                }
                // Example: "PT4M13S" leaves hours 0, min 4 and sec 13, giving 0 + 240 + 13 = 253
                // seconds.
                seconds = 3600 * (hours) + 60 * (min) + sec;
                calculatedDuration = seconds;
            }
        }

        // Stays 0 when there are no content details or the pattern finds no match.
        return seconds;
    }

    @Override public String getThumb() {
        String thumb = "";
        if (snippetContainer != null &&
                snippetContainer.thumbsContainer != null &&
                snippetContainer.thumbsContainer.defaultContainer != null &&
                snippetContainer.thumbsContainer.defaultContainer.thumbUrl != null) {
            thumb = snippetContainer.thumbsContainer.defaultContainer.thumbUrl;
        }

        return thumb;
    }

    @Override public String getTitle() {
        String title = "";
        if (snippetContainer != null && snippetContainer.title != null) {
            title = snippetContainer.title;
        }

        return title;
    }

    /**
     * Unlike the other getters, this has no fallback and gives null when the response carried no
     * id.
     */
    @Override public String getVideoId() {
        return videoId;
    }

    /**
     * viewCount is a primitive, so a statistics object without that key still yields 0.
     */
    @Override public long getViewCount() {
        long viewCount = 0;
        if (statisticsContainer != null) {
            viewCount = statisticsContainer.viewCount;
        }

        return viewCount;
    }

    //region YT response build classes
    public static class ContentDetailsContainer implements ProGuardSafe {
        @SerializedName("duration")
        private String duration;

        /**
         * Private constructors: nothing here constructs these containers directly; Gson creates
         * them by reflection and fills the fields from the JSON keys.
         */
        private ContentDetailsContainer() {}
    }

    public static class SnippetContainer implements ProGuardSafe {
        @SerializedName("title")
        private String title;
        @SerializedName("thumbnails")
        private ThumbnailsContainer thumbsContainer;
        @SerializedName("channelTitle")
        private String channelTitle;

        private SnippetContainer() {}
    }

    public static class StatisticsContainer implements ProGuardSafe {
        @SerializedName("viewCount")
        private long viewCount;

        private StatisticsContainer() {}
    }

    public static class ThumbnailsContainer implements ProGuardSafe {
        /**
         * Maps the "default" thumbnail key; getThumb reads only this size.
         */
        @SerializedName("default")
        private ThumbnailContainer defaultContainer;
        @SerializedName("medium")
        private ThumbnailContainer mqContainer;
        @SerializedName("high")
        private ThumbnailContainer hqContainer;

        private ThumbnailsContainer() {}
    }

    public static class ThumbnailContainer implements ProGuardSafe {
        @SerializedName("url")
        private String thumbUrl;

        private ThumbnailContainer() {}
    }

}
