package unnamed;

/**
 * Has no state. isEnabled is fixed, so any check on it always passes.
 */
public final class AlwaysOnFlag {

  /** Always returns true. */
  public static boolean isEnabled() {
    return true;
  }
}
