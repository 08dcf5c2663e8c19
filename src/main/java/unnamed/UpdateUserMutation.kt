/*
 * Describes the UpdateUser GraphQL mutation: its name, query text and operation id, a writer for
 * its input variable, and an adapter that reads the response into Data. The response nests a
 * nullable updateUser and a nullable user, so callers must check both before reading userFragment.
 */
package unnamed

data class UpdateUserMutation(
  val input: UpdateUserMutationInput
): Mutation<UpdateUserMutation.Data> {
  override fun name(): String = "UpdateUser"

  override fun document(): String = getDocument()

  override fun id(): String = OPERATION_ID

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    UpdateUserMutationVariablesAdapter.write(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = UpdateUserAdapter.obj()

  data class Data(
    val updateUser: UpdateUser?
  ): Operation.Data

  data class UpdateUser(
    val clientMutationId: String?,
    val user: User?
  )

  data class User(
    val __typename: String,
    val userFragment: UserFragment
  )

  companion object {
    fun getDocument(): String {
      // The userFragment definition follows in the same string, so the document is complete on its
      // own.
      return "mutation UpdateUser(\$input: UpdateUserMutationInput!) { updateUser(input: \$input) { clientMutationId user { __typename ...userFragment } } }  fragment userFragment on User { id userID name email pendingEmail verified passwordDefined birthdate cityID cityName countryID countryName stateID stateInitials avatarUrl language }"
    }
    const val OPERATION_ID: String =
        "c4f8065b439b4aa3b2b54e0d79dac2f9b92626b1f39d5af4f0d99f03dd60962e"
  }
}
