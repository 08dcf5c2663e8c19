/*
 * Walks down a modifier node's child chain to the first node whose kind set shares bits with type,
 * stopping at any node that has stopType bits.
 */
package unnamed

fun DelegatableNode.findAncestor(
    type: Int,
    stopType: Int
): Any? = findNearestAncestor<Any>(type, stopType)

@Suppress("UNCHECKED_CAST")
fun <T : Any> DelegatableNode.findNearestAncestor(
    type: Int,
    stopType: Int
): T? {
    val firstChild = this.node.child ?: return null
    // If the first child's aggregateChildKindSet has none of the type bits, null is returned
    // without walking.
    if ((firstChild.aggregateChildKindSet and type) == 0) return null
    var node: Modifier.Node? = firstChild
    while (node != null) {
        val kindSet = node.kindSet
        // Stop bits are checked before type bits, so a node that matches both yields null.
        if ((kindSet and stopType) != 0) {
            // Hit a stopping point
            return null
        }
        if ((kindSet and type) != 0) {
            return node as T
        }
        node = node.child
    }
    return null
}
