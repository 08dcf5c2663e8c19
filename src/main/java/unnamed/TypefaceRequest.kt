package unnamed

/**
 * Cache key describing a requested typeface.
 *
 * @param fontFamily FontFamily used to create Typeface
 * @param fontWeight Weight requested
 * @param fontStyle FontStyle requested
 * @param fontSynthesis FontSynthesis requested
 * @param resourceLoaderCacheKey Cache key of the resource loader
 */
data class TypefaceRequest(
    val fontFamily: FontFamily?,
    val fontWeight: FontWeight,
    val fontStyle: FontStyle,
    val fontSynthesis: FontSynthesis,
    val resourceLoaderCacheKey: Any?
)
