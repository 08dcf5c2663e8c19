package unnamed

/*
 * Maps on handle offset to a selection offset. This adjustment depends on the given handle type and
 * the adjacent offsets.
 *
 * @param text The text in the text field.
 * @param offset The raw offset that this handle is currently pointing to.
 * @param lastOffset The last text layout offset available.
 * @param isStartHandle True if we are adjusting the position for the left or top handle.
 * @param previousHandlesCrossed True if the start and end handle has crossed over.
 *
 * @return The adjusted selection offset of the given handle. When a handle is on the edge of text
 * boundary, it is placed one character outside of the selection rectangles.
 */
fun getSelectionHandleCoordinates(
    text: String,
    offset: Int,
    lastOffset: Int,
    isStartHandle: Boolean,
    previousHandlesCrossed: Boolean,
): Long {
    // The handle's own offset is the range end for the start handle and the range start for the
    // end handle. The other end is the adjacent break.
    return when {
        // With no laid-out text there is no neighbouring break to reach, so the range collapses to
        // the offset.
        lastOffset == 0 -> TextRange(offset, offset)
        // At the first offset both handles reach forward, since there is nothing before it.
        offset == 0 ->
            if (isStartHandle) {
                TextRange(text.findFollowingBreak(offset), offset)
            } else {
                TextRange(offset, text.findFollowingBreak(offset))
            }
        // At the last offset both handles reach backward, since there is nothing after it.
        offset == lastOffset ->
            if (isStartHandle) {
                TextRange(text.findPrecedingBreak(offset), offset)
            } else {
                TextRange(offset, text.findPrecedingBreak(offset))
            }
        // Crossed handles reverse direction, so the start handle then reaches forward instead of
        // back.
        isStartHandle ->
            if (!previousHandlesCrossed) {
                TextRange(text.findPrecedingBreak(offset), offset)
            } else {
                TextRange(text.findFollowingBreak(offset), offset)
            }
        else ->
            if (!previousHandlesCrossed) {
                TextRange(offset, text.findFollowingBreak(offset))
            } else {
                TextRange(offset, text.findPrecedingBreak(offset))
            }
    }.value
}
