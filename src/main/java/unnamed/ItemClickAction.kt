/*
 * Binds one pendency item to a URL callback as a no-argument click handler that passes the item's
 * url.
 */
package unnamed

internal class ItemClickAction(
    private val onItemClick: (String) -> Unit,
    private val item: PendencyItem,
) : () -> Unit {
    override fun invoke() {
        onItemClick(item.url)
    }
}
