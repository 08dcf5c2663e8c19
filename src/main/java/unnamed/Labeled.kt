/*
 * An ie8 that also exposes a read-only string label.
 */
package unnamed

public interface Labeled : ie8 {
    public val label: String
}
