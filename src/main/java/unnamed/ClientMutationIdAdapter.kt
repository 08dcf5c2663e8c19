/*
 * A JSON adapter that reads and writes the mutation's result object, whose one field is
 * clientMutationId.
 */
package unnamed

object ClientMutationIdAdapter: Adapter<MarkFriendRequestsSeenMutation.MarkFriendRequestsSeen> {
    /**
     * The names the reader matches against; index 0 is clientMutationId.
     */
    val RESPONSE_NAMES = listOf("clientMutationId")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkFriendRequestsSeenMutation.MarkFriendRequestsSeen {
        var clientMutationId: String? = null
        // A name match reads the string, and any other index ends the read and returns what was
        // read, null if the field never appeared.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> clientMutationId = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> return MarkFriendRequestsSeenMutation.MarkFriendRequestsSeen(
                    clientMutationId = clientMutationId
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkFriendRequestsSeenMutation.MarkFriendRequestsSeen) {
        // Writes only the name and value; the enclosing object is left to the caller.
        writer.name("clientMutationId")
        StringAdapter.toJson(writer, customScalarAdapters, value.clientMutationId)
    }
}
