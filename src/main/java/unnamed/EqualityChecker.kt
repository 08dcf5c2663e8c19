package unnamed

/**
 * Implementations decide the equality rule applied to two TreeNode values.
 */
interface EqualityChecker {
    /**
     * Compare two [TreeNode] for equality.
     *
     * @param a The first node.
     *
     * @param b The second node.
     */
    fun areEqual(a: TreeNode, b: TreeNode): Boolean
}
