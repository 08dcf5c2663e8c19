/*
 * Holds a shared boxed default flag whose value is false.
 */
package unnamed;

public final class Defaults {
    public static final Boolean DEFAULT_FLAG = Boolean.FALSE;
}
