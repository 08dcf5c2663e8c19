/*
 * Describes one GraphQL mutation that updates a user's picture and cover. It carries the input and
 * supplies the query text, a fixed id, a name and the response adapter, and it hands variable
 * writing to a serializer. The nested Data, UpdatePictureAndCover and User classes mirror the
 * selection set in the document, down to avatarUrl, and all compare by value.
 */
package unnamed

class UpdatePictureAndCoverMutation(val input: UpdatePictureAndCoverInput) : Mutation<UpdatePictureAndCoverMutation.Data> {
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit {
    // The serializer receives this whole operation and reads input from it.
    UpdatePictureAndCoverVariablesSerializer.serialize(writer, customScalarAdapters, this)
  }

  /**
   * The adapter parses the response into Data, which must match the Mutation type parameter.
   */
  override fun adapter(): Adapter<unnamed.UpdatePictureAndCoverMutation.Data> = UpdatePictureAndCoverDataAdapter.obj()

  override fun document(): String = UpdatePictureAndCoverMutation.document

  /**
   * The same fixed string is returned for every instance, whatever the input.
   */
  override fun id(): String = "5a2479be3f2cfd5fefb5c7f1fb0b6d2022c97bde033599065530606962f36422"

  override fun name(): String = "UpdatePictureAndCover"

  /**
   * Operations are equal when their inputs are equal, and hashCode uses only input.hashCode() to
   * agree with this.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is unnamed.UpdatePictureAndCoverMutation) return false
    if (input != other.input) return false
    return true
  }

  override fun hashCode(): Int {
    var result = input.hashCode()
    return result
  }

  override fun toString(): String {
    return "UpdatePictureAndCoverMutation(input=$input)"
  }

  /**
   * The payload is nullable; a null payload hashes to 0.
   */
  class Data(val updatePictureAndCover: UpdatePictureAndCover?) : Operation.OperationData {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is unnamed.UpdatePictureAndCoverMutation.Data) return false
      if (updatePictureAndCover != other.updatePictureAndCover) return false
      return true
    }

    override fun hashCode(): Int {
      var result = updatePictureAndCover?.hashCode() ?: 0
      return result
    }

    override fun toString(): String {
      return "Data(updatePictureAndCover=$updatePictureAndCover)"
    }
  }

  /**
   * clientMutationId may be null, but user is always present.
   */
  class UpdatePictureAndCover(val clientMutationId: String?, val user: unnamed.UpdatePictureAndCoverMutation.User) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is unnamed.UpdatePictureAndCoverMutation.UpdatePictureAndCover) return false
      if (clientMutationId != other.clientMutationId) return false
      if (user != other.user) return false
      return true
    }

    override fun hashCode(): Int {
      var result = clientMutationId?.hashCode() ?: 0
      // With a null clientMutationId, result starts at 0, so the hash equals user.hashCode().
      result = 31 * result + user.hashCode()
      return result
    }

    override fun toString(): String {
      return "UpdatePictureAndCover(clientMutationId=$clientMutationId, user=$user)"
    }
  }

  class User(val avatarUrl: String) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is unnamed.UpdatePictureAndCoverMutation.User) return false
      if (avatarUrl != other.avatarUrl) return false
      return true
    }

    override fun hashCode(): Int {
      var result = avatarUrl.hashCode()
      return result
    }

    override fun toString(): String {
      return "User(avatarUrl=$avatarUrl)"
    }
  }

  companion object {
    /**
     * The text is rebuilt on each read. ${'$'} inserts a literal dollar sign, so the query
     * declares and passes $input.
     */
    val document: String
      get() = "mutation UpdatePictureAndCover(${'$'}input: UpdatePictureAndCoverInput!) { updatePictureAndCover(input: ${'$'}input) { clientMutationId user { avatarUrl } } }"
  }
}
