/*
 * Extends ChildJob with an active flag and a parent ChildJob reference.
 */
package unnamed

public interface ChildScope : ChildJob {
    public val isActive: Boolean

    public val parentScope: ChildJob
}
