package unnamed

/**
 * Handles requests to bring a part of the content into view.
 */
interface BringIntoViewResponder {
    /**
     * Brings the given [rect] into view.
     */
    suspend fun bringChildIntoView(rect: Rect)
}
