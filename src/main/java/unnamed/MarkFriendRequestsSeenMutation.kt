/*
 * Describes a GraphQL mutation with no variables that marks friend requests as seen. The fixed id,
 * name and query text identify the operation, and the adapter parses the response into Data.
 */
package unnamed

class MarkFriendRequestsSeenMutation : Mutation<MarkFriendRequestsSeenMutation.Data> {
  override fun id(): String = "bcd8ead17ecea0c5d102f8198d4bb43f7f2b027468f6285f11ff4a369a5c3540"

  override fun document(): String = document

  override fun name(): String = "markFriendRequestsSeen"

  /**
   * The query declares no variables, so nothing is written.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
  }

  override fun adapter(): Adapter<Data> = MarkFriendRequestsSeenDataAdapter.obj()

  /**
   * With no fields, every instance is equal to every other, and hashCode is taken from the class
   * so that it agrees with equals.
   */
  override fun equals(other: Any?): Boolean =
    other != null && other.javaClass == MarkFriendRequestsSeenMutation::class.java

  override fun hashCode(): Int = MarkFriendRequestsSeenMutation::class.hashCode()

  data class MarkFriendRequestsSeen(
    val clientMutationId: String?,
  )

  data class Data(
    val markFriendRequestsSeen: MarkFriendRequestsSeen?,
  ) : Operation.Data

  companion object {
    val document: String
      get() = "mutation markFriendRequestsSeen { markFriendRequestsSeen { clientMutationId } }"
  }
}
