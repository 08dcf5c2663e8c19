/*
 * A snapshot that cannot record writes: readOnly is true and writeObserver is null. It counts
 * itself plus each nested snapshot and calls b() once that count reaches zero.
 */
package unnamed

internal class ReadonlySnapshot(
    id: Int,
    invalid: SnapshotIdSet,
    override val readObserver: ((Any) -> Unit)?
) : Snapshot(id, invalid) {

    internal override val readOnly: Boolean
        get() = true

    override val writeObserver: ((Any) -> Unit)?
        get() = null

    /**
     * Starts at 1 for this snapshot itself. dispose removes that share once, and the disposed
     * guard skips any repeat call.
     */
    private var activeCount = 1

    override fun onNestedSnapshotCreated(snapshot: Snapshot) {
        activeCount++
    }

    override fun onNestedSnapshotDisposed(snapshot: Snapshot) {
        activeCount--
        if (activeCount == 0) {
            b()
        }
    }

    override fun reportPendingChanges() {}

    override fun dispose() {
        if (!disposed) {
            onNestedSnapshotDisposed(this)
            super.dispose()
        }
    }

    override fun recordModified(state: StateObject) {
        ic8.q()
    }

    override fun takeNestedSnapshot(readObserver: ((Any) -> Unit)?): Snapshot {
        ic8.v(this)

        return hx5(
            id,
            invalid,
            readObserver,
            this
        )
    }
}
