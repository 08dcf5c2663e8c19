/*
 * Holds the outcome of one lazy-list measure pass: layout info exposed through ListLayoutInfo plus
 * scroll and viewport state, with MeasureResult calls forwarded to the wrapped measureResult.
 */
package unnamed

import androidx.compose.ui.layout.MeasureResult

internal class LazyListMeasureResult(
    val firstVisibleItem: MeasuredListItem?,
    val firstVisibleItemScrollOffset: Int,
    val canScrollForward: Boolean,
    val consumedScroll: Float,
    val measureResult: MeasureResult,
    override val visibleItemsInfo: List<ListItemInfo>,
    val viewportStartOffset: Int,
    val viewportEndOffset: Int,
    override val totalItemsCount: Int,
    val reverseLayout: Boolean,
    val orientation: LayoutOrientation,
    val afterContentPadding: Int,
    val mainAxisItemSpacing: Int,
) : ListLayoutInfo, MeasureResult by measureResult
