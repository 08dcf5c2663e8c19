/*
 * Describes the CreateUser GraphQL mutation: its operation id, name, query text, how its variables
 * are written and how its response is read. CreateUserMutationVariablesAdapter writes the
 * variables from the wrapped input. CreateUserMutationDataAdapter parses the response into Data,
 * CreateUser and User. The user's fields arrive through userFragment, as the document selects.
 */
package unnamed

import java.io.IOException

data class CreateUserMutation(
  val input: CreateUserMutationInput,
) : Mutation<CreateUserMutation.Data> {

  public override fun id(): String {
    return "1a369ea39f1b29a296b67fe26aced6a27261033e1b67f26db79c8c33a4d0fa08"
  }

  public override fun name(): String = "CreateUser"

  public override fun document(): String = operationDocument

  @Throws(IOException::class)
  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters): Unit {
    CreateUserMutationVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun adapter(): Adapter<Data> = Adapters.obj(CreateUserMutationDataAdapter)

  public companion object {
    // The getter rebuilds the same string on every access, and it has to stay in step with the
    // fragment fields that UserFragment reads.
    public val operationDocument: String
      get() = "mutation CreateUser(\$input: CreateUserMutationInput!) { createUser(input: \$input) { jwtToken user { __typename ...userFragment } } }  fragment userFragment on User { id userID name email pendingEmail verified passwordDefined birthdate cityID cityName countryID countryName stateID stateInitials avatarUrl language }"
  }

  public data class Data(
    public val createUser: CreateUser?,
  ) : Operation.OperationData

  /**
   * jwtToken and user are nullable independently, so a response may carry one without the other.
   */
  public data class CreateUser(
    public val jwtToken: String?,
    public val user: User?,
  )

  public data class User(
    public val __typename: String,
    public val userFragment: UserFragment,
  )
}
