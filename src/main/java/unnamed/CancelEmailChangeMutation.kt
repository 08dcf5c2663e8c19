/*
 * Describes a GraphQL mutation that sends a MutationInput and reads back an optional
 * cancelEmailChange object with an optional clientMutationId. The id, document and name come from
 * companion constants. Variable writing and response parsing are delegated to separate adapter
 * objects.
 */
package unnamed

data class CancelEmailChangeMutation(
  val input: MutationInput
) : Mutation<CancelEmailChangeMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    CancelEmailChangeMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = CancelEmailChangeMutation_ResponseAdapter.Data.obj()

  data class Data(
      val cancelEmailChange: CancelEmailChange?
  ) : Operation.Data

  data class CancelEmailChange(
      val clientMutationId: String?
  )

  companion object {
    const val OPERATION_ID: String =
        "82754fe09265d97ac02e44f340b905a2b4f7fa93d46ee9346dfd22b1dcc42e6d"

    val OPERATION_DOCUMENT: String
      get() = "mutation CancelEmailChange(\$input: MutationInput!) { cancelEmailChange(input: \$input) { clientMutationId } }"

    const val OPERATION_NAME: String = "CancelEmailChange"
  }
}
