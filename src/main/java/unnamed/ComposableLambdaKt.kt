package unnamed

// Each slot takes 3 bits, ten slots per Int, after one leading bit.
internal fun shiftForSlot(bits: Int, slot: Int) = bits shl ((slot % 10) * 3 + 1)

/**
 * A composable lambda that is also remembered by [composer].
 */
fun rememberComposableLambda(
    composer: Composer,
    key: Int,
    tracked: Boolean,
    block: Any
): ItemContentLambda {
    composer.x(key)
    return composer.run {
        val rememberedValue = y()
        // A new instance is created and stored only when the composer returns its empty marker.
        if (rememberedValue === Composer.Companion.a()) {
            // if not cached
            val layerManager = ComposableLambdaImpl(key, tracked)
            p(layerManager)
            layerManager
        } else rememberedValue as ComposableLambdaImpl
    }.apply {
        // The block is replaced on every call, so a cached instance runs the latest lambda.
        k(block)
        composer.P()
    }
}

fun composableLambda(
    key: Int,
    tracked: Boolean,
    block: Any
): ItemContentLambda {
    return ComposableLambdaImpl(key, tracked).apply { k(block) }
}

/**
 * Example: slot 2 gives 2 shl 7 = 256; slot 12 wraps to the same shift.
 */
internal fun stableSlotBits(slot: Int) = shiftForSlot(2, slot)

internal fun RecomposeScope?.isEquivalent(other: RecomposeScope): Boolean {
    // A null receiver always counts as equivalent; other implementation types never do.
    return if (this == null) true
    else if (this is RecomposeScopeImpl && other is RecomposeScopeImpl) {
        !s() || this == other || j() == other.j()
    } else false
}

/**
 * Example: slot 0 gives 1 shl 1 = 2.
 */
internal fun changedSlotBits(slot: Int) = shiftForSlot(1, slot)
