package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

interface ObservableFlow<T> : Flow<T> {
    /**
     * Returning Nothing means collect never completes normally; it only suspends or throws, for
     * example on cancellation.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing
}
