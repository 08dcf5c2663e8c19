/*
 * Converts the delete-session mutation data to and from JSON. Its single nullable deleteSession
 * field is read and written through DeleteSessionAdapter, wrapped with obj() and nullable().
 */
package unnamed

object DeleteSessionMutationAdapter : Adapter<DeleteSessionMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("deleteSession")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): DeleteSessionMutation.Data {
        var _deleteSession: DeleteSessionMutation.DeleteSession? = null
        while (true) {
            // A result of 0 means the next key is deleteSession. Any other result ends the loop,
            // so a missing field leaves the value null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _deleteSession = DeleteSessionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return DeleteSessionMutation.Data(
            deleteSession = _deleteSession,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeleteSessionMutation.Data) {
        writer.name("deleteSession")
        DeleteSessionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.deleteSession)
    }
}
