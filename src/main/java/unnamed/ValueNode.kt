/*
 * A leaf node holding a non-null value under an optional parent, passing null as Node's second
 * argument.
 */
package unnamed

class ValueNode(
    parent: ParentNode?,
    override val value: Any
) : Node(parent, null), ValueHolder
