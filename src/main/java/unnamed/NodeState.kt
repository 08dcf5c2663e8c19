package unnamed

/**
 * The unwrapped [NodeState] of this reference when it is active, otherwise null.
 */
inline val NodeRef.node_state: NodeState?
    get() = (unwrap() as? NodeState)?.takeIf { it.isActive }

/**
 * Returns true if the unwrapped value of this reference is an active [NodeState].
 */
inline val NodeRef.is_attached: Boolean
    get() = (unwrap() as? NodeState)?.isActive ?: false
