/*
 * Describes the resend-email-confirmation GraphQL mutation: its operation text, name, fixed id,
 * variable writer and response adapter. serialize writes the variables through InputTypeAdapter.
 * adapter() decodes the response into Data, whose nullable ResendEmailConfirmation holds only
 * clientMutationId. Each class bases equality and hashing on its single field alone.
 */
package unnamed

class ResendEmailConfirmationMutation(
  val input: MutationInput2,
) : Mutation<ResendEmailConfirmationMutation.Data> {
  override fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    InputTypeAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = Adapters.obj(ResendEmailConfirmationDataAdapter)

  /**
   * The id is a constant string and is not computed from document() at runtime.
   */
  override fun id(): String =
      "95f2fdafa9e2639bfc398c9f25ca3767c1b24ef0f49200808bc8b3580abff580"

  override fun document(): String = ResendEmailConfirmationMutation.document()

  override fun name(): String = "ResendEmailConfirmation"

  /**
   * Two mutations are equal exactly when their inputs are equal, so the input class's equals
   * decides.
   */
  override fun equals(other: Any?): Boolean = if (this === other) {
        true
      } else if (other !is ResendEmailConfirmationMutation) {
        false
      } else {
        input == other.input
      }

  override fun hashCode(): Int {
    return input.hashCode()
  }

  override fun toString(): String = "ResendEmailConfirmationMutation(input=$input)"

  class Data(
    val resendEmailConfirmation: ResendEmailConfirmation?,
  ) : Operation.OperationData {
    override fun equals(other: Any?): Boolean = if (this === other) {
          true
        } else if (other !is Data) {
          false
        } else {
          resendEmailConfirmation == other.resendEmailConfirmation
        }

    override fun hashCode(): Int {
      // A null field hashes to 0, which fits equals, where two nulls compare equal.
      return resendEmailConfirmation?.hashCode() ?: 0
    }

    override fun toString(): String =
        "Data(resendEmailConfirmation=$resendEmailConfirmation)"
  }

  class ResendEmailConfirmation(
    val clientMutationId: String?,
  ) {
    override fun equals(other: Any?): Boolean = if (this === other) {
          true
        } else if (other !is ResendEmailConfirmation) {
          false
        } else {
          clientMutationId == other.clientMutationId
        }

    override fun hashCode(): Int {
      return clientMutationId?.hashCode() ?: 0
    }

    override fun toString(): String =
        "ResendEmailConfirmation(clientMutationId=$clientMutationId)"
  }

  companion object {
    /**
     * The operation declares one non-null variable, $input, and selects only clientMutationId.
     */
    fun document(): String = "mutation ResendEmailConfirmation(\$input: MutationInput!) { resendEmailConfirmation(input: \$input) { clientMutationId } }"
  }
}
