/*
 * Describes a GraphQL mutation that deletes a friendship. Its id, text and name come from the
 * companion constants. Variables are written by DeleteFriendshipVariablesAdapter, and the response
 * is read into Data by DeleteFriendshipDataAdapter.
 */
package unnamed

data class DeleteFriendshipMutation(
  val input: DeleteFriendshipInput
) : Mutation<DeleteFriendshipMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    DeleteFriendshipVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = DeleteFriendshipDataAdapter.obj()

  /**
   * deleteFriendship is nullable, so a response without that field still yields a Data.
   */
  public data class Data(
    public val deleteFriendship: DeleteFriendship?,
  ) : Operation.Data

  public data class DeleteFriendship(
    public val clientMutationId: String?,
  )

  companion object {
    public const val OPERATION_ID: String =
        "edbee53fa9d3a0d08d93ef8dadb46cffa4d0d5f910fc32c016c969d50c019c8f"

    /**
     * A getter builds this text on each access. The escaped dollar signs keep $input literal in
     * the query.
     */
    public val OPERATION_DOCUMENT: String
      get() = "mutation deleteFriendship(\$input: DeleteFriendshipInput!) { deleteFriendship(input: \$input) { clientMutationId } }"

    public const val OPERATION_NAME: String = "deleteFriendship"
  }
}
