/*
 * Callback for item ranges, given by start and count, that changed or were removed.
 */
package unnamed;

public interface DimensionListener {
    void onRangeChanged(int start, int count);
    void onRangeRemoved(int start, int count);
}
