/*
 * Gate check that reports the feature as enabled on every call.
 */
package unnamed;

public final class FeatureGate {
    public static boolean isEnabled() {
        return true;
    }
}
