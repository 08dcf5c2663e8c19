package unnamed

/**
 * Launches the owner of this controller's node when the node is attached.
 */
fun Controller.launchPendingNode() {
    // Detached nodes are skipped, so requireOwner only runs for attached ones.
    if (node.isAttached) {
        requireOwner(this, IntMask.identity(1)).launch()
    }
}
