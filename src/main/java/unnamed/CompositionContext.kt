package unnamed

import androidx.compose.runtime.Composable

/**
 * Subclasses must implement the abstract members. The open hooks do nothing or return defaults, so
 * overriding them is optional.
 */
abstract class CompositionContext {
    /**
     * Composes [content] into [composition].
     */
    abstract fun composeContent(
        composition: Composition,
        content: @Composable () -> Unit
    )

    /** A context used to launch side effects. */
    abstract val effectCoroutineContext: EffectContext

    /** A hash key for the current composition. */
    abstract val compoundHashKey: Int

    abstract val isRecomposing: Boolean

    /**
     * Records [data] for [reference].
     */
    abstract fun recordReferenceData(reference: CompositionReference, data: ReferenceData)

    /**
     * Returns the data recorded for [reference]; by default there is none.
     */
    open fun getSubcompositionRecord(reference: CompositionReference): ReferenceData? {
        // Null means nothing is recorded. This is the result for every subclass that does not
        // override this, even after recordReferenceData was called.
        return null
    }

    /**
     * Clear a record reference by reference.
     */
    abstract fun disposeReference(reference: CompositionReference)

    /**
     * Register a composition reference.
     */
    abstract fun registerReference(reference: CompositionReference)

    /**
     * Add a [Composition] to this [CompositionContext].
     */
    abstract fun registerComposition(composition: Composition)

    /**
     * Remove a [Composition] from this [CompositionContext].
     */
    abstract fun unregisterComposition(composition: Composition)

    /**
     * Receives the set of [ItemSource] recorded when a [Composition] is composed; ignored by
     * default.
     */
    open fun recordInspectionTable(table: Set<ItemSource>) {}

    /**
     * Called when a composer starts work in this context; a no-op by default.
     */
    open fun onComposerEnter(composer: Composer) {}

    /**
     * Counterpart of onComposerEnter; also a no-op by default.
     */
    open fun onComposerExit(composer: Composer) {}

    open fun onStarted() {
        return
    }

    /**
     * The [PersistentMap] of [CompositionLocal]s provided in this context.
     */
    open fun getCompositionLocals(): PersistentMap<CompositionLocal<Any?>, State<Any?>> {
        // The default map comes from LocalMapHolder, not from anything provided to this context.
        return LocalMapHolder.get()
    }

    open fun onDisposed() {
        return
    }
}
