/*
 * Answers each request directly with a flow from a network transport chosen by operation kind. The
 * upstream of that flow runs on the supplied dispatcher.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class RouterInterceptor(
    private val networkTransport: NetworkTransport,
    private val subscriptionNetworkTransport: NetworkTransport,
    private val dispatcher: AbstractDispatcher,
) : RequestInterceptor {
    /**
     * Queries and mutations both go to networkTransport, and any other operation
     * throws IllegalStateException.
     */
    override fun <D : OperationData> intercept(request: ApiRequest<D>, chain: ApiChain): Flow<ApiResponse<D>> {
        // For other operation kinds, the exception is thrown as soon as intercept is called,
        // before any flow exists, not when a flow is collected.
        val f = when (request.getOperation()) {
            is QueryOperation -> networkTransport.execute(request)
            is Mutation<*> -> networkTransport.execute(request)
            else -> throw IllegalStateException("")
        }
        return f.flowOn(dispatcher)
    }
}
