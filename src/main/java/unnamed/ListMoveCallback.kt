/*
 * Callbacks that check and apply moves, insertions and removals at list indices.
 */
package unnamed

public interface ListMoveCallback {
    public fun canMove(oldIndex: Int, newIndex: Int): Boolean
    public fun move(from: Int, to: Int)
    public fun insert(position: Int, count: Int)
    public fun remove(position: Int)
}
