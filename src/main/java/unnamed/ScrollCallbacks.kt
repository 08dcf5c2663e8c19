/*
 * An EventObserver notified of item, layout and viewport changes, scroll start and stop, and
 * measure completion.
 */
package unnamed

interface ScrollCallbacks : EventObserver {
    fun onItemsChanged(state: EventSource)

    fun onLayoutChanged(state: EventSource)

    fun onViewportChanged(state: EventSource)

    fun onScrollStarted(state: EventSource)

    fun onScrollStopped(state: EventSource)

    fun onMeasureComplete(layoutInfo: EventSource)
}
