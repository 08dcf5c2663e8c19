package unnamed

/**
 * Implementations return the popup offset as a packed Long, matching the packed size arguments.
 */
public interface PopupPositionProvider {
    /**
     * Calculates position of popup
     *
     * @param anchorBounds Bounds of the anchor's layout
     * @param windowSize Size of the window
     * @param layoutDirection Layout direction of the popup
     * @param popupContentSize Size of the content being shown in the popup
     */
    public fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: Long,
        layoutDirection: LayoutDirection,
        popupContentSize: Long
    ): Long
}
