package unnamed

/**
 * Buffers flow emissions with the given [capacity] and [onBufferOverflow] strategy.
 */
public fun <T> a43<T>.buffer(
    capacity: Int = -2, // BUFFERED
    onBufferOverflow: dd0 = dd0.SUSPEND
): a43<T> {
    // -2 is BUFFERED, -1 is CONFLATED
    require(capacity >= 0 || capacity == -2 || capacity == -1) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity"
    }
    // CONFLATED already drops the oldest value, so another overflow strategy would conflict.
    require(capacity != -1 || onBufferOverflow == dd0.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }
    // desugar CONFLATED capacity to (0, DROP_OLDEST)
    var capacity = capacity
    var onBufferOverflow = onBufferOverflow
    // -1 becomes capacity 0 with DROP_OLDEST, so later steps see only -2 or non-negative
    // capacities.
    if (capacity == -1) {
        capacity = 0
        onBufferOverflow = dd0.DROP_OLDEST
    }
    // hf3 flows fuse the settings into themselves instead of being wrapped again in go0.
    return if (this is hf3) fuse(capacity = capacity, onBufferOverflow = onBufferOverflow)
    else go0(this, capacity = capacity, onBufferOverflow = onBufferOverflow)
}

public fun requireNoJob(context: ld1) {
    require(context.n(vh4.d0) == null) { "Flow context cannot contain job in it. Had $context" }
}

public fun <T> a43<T>.flowOnContext(context: ld1): a43<T> {
    // A job is rejected first, so even a call with an empty context fails if it holds one.
    requireNoJob(context)
    // an empty context leaves the flow unchanged
    if (context != ji2.a)
        return if (this is hf3) fuse(context = context)
        else go0(this, context = context)
    return this
}
