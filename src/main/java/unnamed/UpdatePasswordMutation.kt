/*
 * Describes a GraphQL mutation that sends one UpdatePasswordInput as its $input variable and reads
 * back an optional payload holding clientMutationId. Variable writing is handed to
 * OperationSerializer, decoding goes through the adapter, and the document, id and name come from
 * companion constants. Two mutations are equal exactly when their inputs are equal.
 */
package unnamed

import java.io.IOException

class UpdatePasswordMutation(
    val input: UpdatePasswordInput,
) : Mutation<UpdatePasswordMutation.Data> {
    /**
     * Declared so Java callers must handle an IOException from serializing.
     */
    @Throws(IOException::class)
    override fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        OperationSerializer.write(writer, customScalarAdapters, this)
    }

    override fun adapter() = Adapters.d(UpdatePasswordDataAdapter)

    override fun document() = QUERY_DOCUMENT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdatePasswordMutation) return false
        if (input != other.input) return false
        return true
    }

    /**
     * Matches equals, which compares only input.
     */
    override fun hashCode(): Int = input.hashCode()

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    override fun toString(): String = "UpdatePasswordMutation(input=$input)"

    class Data(
        val updatePassword: UpdatePasswordPayload?,
    ) : OperationData {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (updatePassword != other.updatePassword) return false
            return true
        }

        override fun hashCode(): Int = updatePassword?.hashCode() ?: 0

        override fun toString(): String = "Data(updatePassword=$updatePassword)"
    }

    /** Return type for updatePassword */
    class UpdatePasswordPayload(
        val clientMutationId: String?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdatePasswordPayload) return false
            if (clientMutationId != other.clientMutationId) return false
            return true
        }

        /**
         * A null clientMutationId hashes to 0, as does a null payload in Data.
         */
        override fun hashCode(): Int = clientMutationId?.hashCode() ?: 0

        override fun toString(): String = "UpdatePassword(clientMutationId=$clientMutationId)"
    }

    companion object {
        /** The query document */
        val QUERY_DOCUMENT: String
            get() = "mutation UpdatePassword(${'$'}input: UpdatePasswordInput!) { updatePassword(input: ${'$'}input) { clientMutationId } }"

        /** Query id */
        const val OPERATION_ID: String = "8b26d06ebb4943d11387d733ab899658e481601182a258b6bb07f28d30c76fe0"

        /** Operation name */
        const val OPERATION_NAME: String = "UpdatePassword"
    }
}
