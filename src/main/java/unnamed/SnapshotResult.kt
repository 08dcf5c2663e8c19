/*
 * Signals either a new snapshot state or that nothing changed.
 */
package unnamed

sealed class SnapshotResult {
    class Success(@JvmField val snapshot: SnapshotState) : SnapshotResult()
    object Unchanged : SnapshotResult()
}
