/*
 * Wraps an OperationRequest so it can be passed wherever a RequestMessage is expected.
 */
package unnamed

class RequestWrapper <D : Operation.OperationData>(
    val request: OperationRequest<D>
) : RequestMessage
