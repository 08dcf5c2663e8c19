package unnamed

/**
 * The logic used to calculate the scroll offset for the mouse wheel: the scroll deltas of all
 * changes are summed and scaled by 64 dp in the opposite direction.
 */
object MouseWheelScrollCalculator : ScrollWheelHandler {
    override fun ScreenDensity.calculateMouseWheelScroll(
        event: PointerEventData,
        bounds: Long
    ): PointOffset {
        val changes = event.changes
        // Empty changes give a zero offset.
        var scrollOffset = PointOffset.zero
        for (index in 0 until changes.size) {
            val change: PointerChange = changes[index]
            scrollOffset = scrollOffset + change.scrollDelta
        }
        // Example: summed delta (0, 1) at density 2 gives (0, -128) px.
        return scrollOffset * -toPixels(DpValue(64f))
    }
}
