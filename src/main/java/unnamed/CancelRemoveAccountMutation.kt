/*
 * Wraps a GraphQL mutation that sends one MutationInput as its only variable and reads back just
 * the optional clientMutationId. serialize hands the variables to
 * CancelRemoveAccountVariablesAdapter, adapter() supplies CancelRemoveAccountDataAdapter to parse
 * a response into Data, and document, id and name return the companion constants. Equality,
 * hashing and toString of the operation and both result classes rest on their single field, so two
 * mutations built from equal inputs compare equal.
 */
package unnamed

import java.io.IOException

class CancelRemoveAccountMutation(
    val input: MutationInput2,
) : Mutation<CancelRemoveAccountMutation.Data> {
    /**
     * Writes the variables of this operation
     */
    @Throws(IOException::class)
    override fun serialize(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) = CancelRemoveAccountVariablesAdapter.serializeVariables(writer, customScalarAdapters, this)
    /**
     * Returns the adapter for the Data
     */
    override fun adapter(): Adapter<Data> = CancelRemoveAccountDataAdapter
    /**
     * Returns the operation document
     */
    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CancelRemoveAccountMutation) return false

        // Only input is compared, because the document, id and name come from the companion and
        // are the same for every instance.
        if (input != other.input) return false

        return true
    }

    override fun hashCode(): Int {
        return input.hashCode()
    }

    override fun toString(): String {
        return "CancelRemoveAccountMutation(input=$input)"
    }

    /**
     * Result of the cancelRemoveAccount field; clientMutationId is the only field the document
     * selects.
     */
    class CancelRemoveAccount(
        val clientMutationId: String?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CancelRemoveAccount) return false

            if (clientMutationId != other.clientMutationId) return false

            return true
        }

        override fun hashCode(): Int {
            // A null clientMutationId hashes to 0 through Kotlin's nullable hashCode extension,
            // which stays consistent with equals treating two nulls as equal.
            return clientMutationId.hashCode()
        }

        override fun toString(): String {
            return "CancelRemoveAccount(clientMutationId=$clientMutationId)"
        }

    }

    class Data(
        val cancelRemoveAccount: CancelRemoveAccount?,
    ) : Operation.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (cancelRemoveAccount != other.cancelRemoveAccount) return false

            return true
        }

        override fun hashCode(): Int {
            // A null cancelRemoveAccount hashes to 0 in the same way.
            return cancelRemoveAccount.hashCode()
        }

        override fun toString(): String {
            return "Data(cancelRemoveAccount=$cancelRemoveAccount)"
        }

    }

    /**
     * OPERATION_DOCUMENT is a getter, so its string is returned on each access rather than stored
     * in a field; the dollar signs are escaped so that $input stays literal text instead of a
     * string template.
     */
    companion object {
        /**
         * The GraphQL operation document
         */
        val OPERATION_DOCUMENT: String
            get() = "mutation CancelRemoveAccount(\$input: MutationInput!) { cancelRemoveAccount(input: \$input) { clientMutationId } }"

        /**
         * The operation id
         */
        const val OPERATION_ID: String = "18aefad788dec6e89fd59bafb2a4fb276a4323a1d86920e99f0948c0aa3e86b4"
        /**
         * The operation name
         */
        const val OPERATION_NAME: String = "CancelRemoveAccount"
    }
}
