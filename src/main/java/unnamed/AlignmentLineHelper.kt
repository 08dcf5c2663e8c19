/*
 * Resolves a wrapper's alignment line position, preferring its own measure result and otherwise
 * reading the line from wrappedBy and shifting it by that node's position.
 */
package unnamed

internal fun LayoutNodeWrapper.getAlignmentLineValue(line: AlignmentLine): Int {
    return calculateAlignmentLine(line)
}

internal fun LayoutNodeWrapper.calculateAlignmentLine(alignmentLine: AlignmentLine): Int {
    val child = wrappedBy
    if (child == null) {
        throw IllegalStateException("Child of $this cannot be null when calculating alignment line")
    }
    val measureResult = measureResult
    return if (!measureResult.alignmentLines.containsKey(alignmentLine)) { // not in this measure result, read
        // it from the child
        val value = child.get(alignmentLine)
        // Int.MIN_VALUE marks an absent line and is returned unshifted; otherwise a value of 10
        // with child y at 4 gives 14 for a horizontal line.
        if (value != Int.MIN_VALUE) {
            // recalculate the alignment lines while the child is flagged
            child.isMeasureResulted = true
            toBeMeasuredInsideLookahead = true
            recalculateAlignmentLines()
            child.isMeasureResulted = false
            toBeMeasuredInsideLookahead = false
            value + if (alignmentLine is HorizontalAlignmentLine) child.position.y else child.position.x
        } else {
            value
        }
    } else {
        measureResult.alignmentLines[alignmentLine] ?: Integer.MIN_VALUE
    }
}
