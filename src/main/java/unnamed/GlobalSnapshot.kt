/*
 * Defines the root mutable snapshot. Its write observer is built once from the global write
 * observers, and each nested snapshot gets its id from the shared counter under sync.
 */
package unnamed

internal class GlobalSnapshot(id: Int, invalid: SnapshotIdSet) :
        MutableSnapshot(
            id, invalid, null,
            sync {
                // Uses the only observer directly, or one that forwards to a copy of all of them.
                val observers = if (globalWriteObservers.isNotEmpty()) globalWriteObservers.toList() else null
                /**
                 * The list is copied at construction, so observers registered later never reach
                 * this snapshot's write observer.
                 */
                if (observers != null) {
                    observers.singleOrNull() ?: { state: Any ->
                        observers.fastForEach { observer -> observer(state) }
                    }
                } else {
                    null
                }
            }
        ) {

    /**
     * The global snapshot cannot be applied directly.
     */
    override fun apply(): SnapshotApplyResult =
        error("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot")

    // Reading and incrementing nextSnapshotId inside sync gives each nested snapshot its own id.
    // takeNewSnapshot supplies the invalid set.
    override fun takeNestedMutableSnapshot(
        readObserver: ((Any) -> Unit)?,
        writeObserver: ((Any) -> Unit)?
    ): MutableSnapshot = takeNewSnapshot { invalid ->
        val id = sync { nextSnapshotId++ }
        MutableSnapshot(
            id, invalid, readObserver, writeObserver
        )
    }

    override fun takeNestedSnapshot(readObserver: ((Any) -> Unit)?): Snapshot =
        takeNewSnapshot { invalid ->
            val id = sync { nextSnapshotId++ }

            ReadonlySnapshot(
                id,
                invalid,
                readObserver
            )
        }

    // Both callbacks return Nothing through reportError, so neither can complete normally for the
    // global snapshot.
    override fun onNestedSnapshotCreated(snapshot: Snapshot): Nothing = reportError()

    override fun onNestedSnapshotDisposed(snapshot: Snapshot): Nothing = reportError()

    override fun reportPendingChanges() = sendApplyNotifications()

    // Disposing only closes the snapshot while holding the lock.
    override fun dispose() = sync { closeLocked() }
}
