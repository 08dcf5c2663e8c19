/*
 * Describes a GraphQL mutation that sends one preferences input and reads back only the
 * clientMutationId. The operation name, query text and ID come from companion constants.
 * serializeVariables writes the variables through InputAdapter2, passing the whole mutation, and
 * adapter returns the parser that turns a response into Data. Equality and hash code depend only
 * on input, so two instances with equal input count as the same operation.
 */
package unnamed

import java.io.IOException

@Suppress("NAME_SHADOWING")
class UpdateGlobalNotificationsMutation(
  val input: UpdateGlobalNotificationPreferencesInput,
) : Mutation<UpdateGlobalNotificationsMutation.Data> {
  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  override fun id(): String = OPERATION_ID

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    InputAdapter2.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = UpdateGlobalNotificationsDataAdapter.obj()

  /**
   * The updateGlobalNotificationPreferences payload may be null, and so may its clientMutationId.
   */
  data class Data(
    val updateGlobalNotificationPreferences: UpdateGlobalNotificationPreferences?,
  ) : Operation.Data

  data class UpdateGlobalNotificationPreferences(
    val clientMutationId: String?,
  )

  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is UpdateGlobalNotificationsMutation) return false

    if(input != other.input) return false
    return true
  }

  override fun hashCode(): Int = input.hashCode()

  override fun toString(): String =
      "UpdateGlobalNotificationsMutation(input=$input)"

  companion object {
    const val OPERATION_ID: String =
        "12e2755969e54f82eee958033e335351a5dfcd8627f8182b5d6630fa5304d2f4"

    const val OPERATION_NAME: String = "UpdateGlobalNotifications"

    val OPERATION_DOCUMENT: String =
        "mutation UpdateGlobalNotifications(\$input: UpdateGlobalNotificationPreferencesInput!) { updateGlobalNotificationPreferences(input: \$input) { clientMutationId } }"
  }
}
