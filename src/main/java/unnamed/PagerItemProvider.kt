/*
 * Adapts a PagerState to ItemProvider, reading counts and visible items from its current layout
 * info on each call.
 */
package unnamed

class PagerItemProvider(private val state: PagerState) : ItemProvider {

    override val itemCount: Int
        get() = state.layoutInfo.totalItemsCount

    override fun hasVisibleItems(): Boolean {
        return state.layoutInfo.visibleItems.isNotEmpty()
    }

    /**
     * Throws NoSuchElementException when no items are visible, so check hasVisibleItems first.
     */
    override val lastVisibleIndex: Int
        get() = state.layoutInfo.visibleItems.last().index

    override fun cancelScroll() {
        state.scrollController?.cancel()
    }

    override fun getCurrentPage(): Int {
        return state.currentPage
    }
}
