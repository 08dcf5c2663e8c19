/*
 * Treats a state write as unchanged only when it is the same instance.
 */
package unnamed

import androidx.compose.runtime.SnapshotMutationPolicy

internal object ReferentialEqualityPolicy : SnapshotMutationPolicy<Any?> {
	override fun equivalent(a: Any?, b: Any?) = a === b
	override fun toString() = "ReferentialEqualityPolicy"
}
