package com.fennenex.utillibrary.API.Youtube

/**
 * An enum of the thumbnail formats available for YouTube videos
 */
enum class YoutubeImageFormat (private val file: String) {
    /**
     * A thumbnail automatically retrieved from video key frame 0
     */
    KEYFRAME_0 ("0.jpg"),

    /**
     * A thumbnail automatically retrieved from video key frame 1
     */
    KEYFRAME_1 ("1.jpg"),

    /**
     * A thumbnail automatically retrieved from video key frame 2
     */
    KEYFRAME_2 ("2.jpg"),

    /**
     * A thumbnail automatically retrieved from video key frame 3
     */
    KEYFRAME_3 ("3.jpg"),

    /**
     * YouTube's generic default thumbnail
     */
    DEFAULT ("default.jpg"),

    /**
     * YouTube's high quality default thumbnail
     */
    HQ_DEFAULT ("hqdefault.jpg"),

    /**
     * YouTube's medium quality default thumbnail
     */
    MQ_DEFAULT ("mqdefault.jpg"),

    /**
     * YouTube's standard definition default thumbnail
     */
    SD_DEFAULT ("sddefault.jpg"),

    /**
     * YouTube's maximum resolution default thumbnail
     */
    MAX_RES_DEFAULT ("maxresdefault.jpg")
    /**
     * The semicolon ends the constant list so members can follow.
     */
    ;

    /**
     * Returns the URL to YouTube thumbnail image for a given video
     *
     * @param id The id for the video whose image is to be retrieved
     *
     * @return Full thumbnail image URL
     */
    fun getUrl (id: String): String {
        return "http://img.youtube.com/vi/$id/$file"
    }

    /**
     * getAllUrls returns one pair per constant in declaration order: nine entries, KEYFRAME_0
     * first and MAX_RES_DEFAULT last.
     */
    companion object {
        /**
         * Returns a list of all YouTube thumbnail images for a given video
         *
         * @param id The id for the video whose thumbnails is to be retrieved
         *
         * @return Full list of thumbnails
         */
        fun getAllUrls(id: String): List<Pair<YoutubeImageFormat, String>> =
            YoutubeImageFormat.values().map { it to it.getUrl(id) }
    }
}
