/*
 * Describes a GraphQL mutation that sends a PrivacyInput and reads back the resulting private
 * flag. Name, query text and ID come from companion constants. serializeVariables writes the
 * variables through UpdateUserPrivacyInputAdapter, and adapter supplies the response parser.
 * Equality and hash code use only input.
 */
package unnamed

import java.io.IOException

@Suppress("NAME_SHADOWING")
class UpdateUserPrivacyMutation(
  val input: PrivacyInput,
) : Mutation<UpdateUserPrivacyMutation.Data> {
  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  override fun id(): String = OPERATION_ID

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    UpdateUserPrivacyInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = UpdateUserPrivacyDataAdapter.obj()

  /**
   * Only the outer updatePrivacy may be null; when it is present, privacy and its private flag are
   * required.
   */
  data class Data(
    val updatePrivacy: UpdatePrivacy?,
  ) : Operation.Data

  data class UpdatePrivacy(
    val privacy: Privacy,
  )

  /**
   * Backticks let the GraphQL field name private serve as a Kotlin property name, since private is
   * a Kotlin keyword.
   */
  data class Privacy(
    val `private`: Boolean,
  )

  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is UpdateUserPrivacyMutation) return false

    if(input != other.input) return false
    return true
  }

  override fun hashCode(): Int = input.hashCode()

  override fun toString(): String =
      "UpdateUserPrivacyMutation(input=$input)"

  companion object {
    const val OPERATION_ID: String =
        "ad1afb228d0eb87e6e859aebbec41c0aae79ed886d332cf44e2ecf016587c2ef"

    const val OPERATION_NAME: String = "UpdateUserPrivacy"

    val OPERATION_DOCUMENT: String =
        "mutation UpdateUserPrivacy(\$input: PrivacyInput!) { updatePrivacy(input: \$input) { privacy { private } } }"
  }
}
