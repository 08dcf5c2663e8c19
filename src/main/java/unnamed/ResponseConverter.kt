package unnamed

import java.io.IOException

/**
 * Out may be nullable, so convert can return null.
 */
interface ResponseConverter<in In : Any, out Out : Any?> {
    /**
     * Convert [responseBody] to an instance of [Out].
     */
    @Throws(IOException::class)
    fun convert(responseBody: In): Out
}
