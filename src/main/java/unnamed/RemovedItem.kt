package unnamed

/**
 * Marks a node reference as removed.
 */
public class RemovedItem(
  public val ref: Node
) {
    /**
     * Wraps the node's own string form, as Removed[<node text>].
     */
    public override fun toString(): String = "Removed[$ref]"
}
