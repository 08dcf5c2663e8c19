/*
 * Single-method callback that delivers a ProgressInfo result to its implementer.
 */
package unnamed;

public interface Callback3 {
    void onResult(ProgressInfo p);
}
