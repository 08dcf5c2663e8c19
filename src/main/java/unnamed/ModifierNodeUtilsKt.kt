package unnamed

/**
 * Finds the first [Controller] among the child nodes, stopping at the first layout node.
 *
 * @return The [Controller] node found, or `null` if no such node exists.
 */
private fun DelegatableNode.findFirstNodeOfKind(): Controller? {
    // Draw nodes are the target. The cast below assumes any Draw node found here is a Controller.
    val targetKind = Nodes.Draw
    val targetKindSet = targetKind.mask
    var returnNode: Controller? = null
    val sentinelNode = node.child ?: return returnNode
    // Nothing of the wanted kind anywhere below
    if (sentinelNode.aggregateChildKindSet and targetKindSet == 0) {
        return returnNode
    }
    var currentNode = sentinelNode
    val boundaryKind = Nodes.Layout
    val boundaryNodeKindSet = boundaryKind.mask
    while (true) {
        // The boundary is checked first, so a node that is both Layout and Draw yields null.
        if (currentNode.kindSet and boundaryNodeKindSet != 0) {
            return returnNode
        }
        if (currentNode.kindSet and targetKindSet != 0) {
            return currentNode as Controller
        }
        // Follows only the child chain. Reaching its end yields null.
        currentNode = currentNode.child ?: return returnNode
    }
}
