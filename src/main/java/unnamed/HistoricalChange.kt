package unnamed

/**
 * A historical entry of a pointer action.
 */
class HistoricalChange(
    /**
     * The uptime of the change, in milliseconds.
     */
    val uptimeMillis: Long,

    /**
     * The position of the change.
     */
    val position: Offset
) {

    /**
     * Lists both fields, the uptime in milliseconds and the position.
     */
    override fun toString(): String {
        return "HistoricalChange(uptimeMillis=$uptimeMillis, position=$position)"
    }
}
