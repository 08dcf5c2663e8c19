package unnamed;

/**
 * Has no state. Code guarded by isEnabled never takes its false branch.
 */
public final class AlwaysOnGate {

  /** Always returns true. */
  public static boolean isEnabled() {
    return true;
  }
}
