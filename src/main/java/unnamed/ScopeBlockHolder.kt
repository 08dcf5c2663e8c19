package unnamed

// Holds a block that takes a [BlockScope].
@PublishedApi
internal class ScopeBlockHolder(
    var block: (BlockScope) -> Unit,
)
