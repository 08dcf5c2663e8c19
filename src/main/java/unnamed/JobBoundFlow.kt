/*
 * Wraps a StateFlow together with a ParentJob, delegating StateFlow members and collection to the
 * wrapped flow and fusing through fuseStateFlow.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

internal class JobBoundFlow<T>(
  private val flow: StateFlow<T>,
  val job: ParentJob,
) : StateFlow<T> by flow, FusibleFlow<T> {
  override suspend fun collect(collector: FlowCollector<T>): Nothing {
    flow.collect(collector)
  }

  override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> {
    return fuseStateFlow(context, capacity, onBufferOverflow)
  }
}
