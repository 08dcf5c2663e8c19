/*
 * Reads and writes the updateUser field of UpdateUserMutation.Data as JSON, with the nested object
 * handled by UpdateUserSelections and null allowed.
 */
package unnamed

internal object UpdateUserAdapter : Adapter<UpdateUserMutation.Data> {
    val RESPONSE_NAMES = listOf("updateUser")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateUserMutation.Data {
        var _updateUser: UpdateUserMutation.UpdateUser? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _updateUser = Adapters.nullable(Adapters.obj(UpdateUserSelections)).fromJson(reader, customScalarAdapters)
                else ->  break
            }
        }
        // If the reader never offers updateUser, the loop ends with the field still null and Data
        // holds null.
        return UpdateUserMutation.Data(
            _updateUser
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UpdateUserMutation.Data) {
        writer.name("updateUser")
        Adapters.nullable(Adapters.obj(UpdateUserSelections)).toJson(writer, customScalarAdapters, value.updateUser)
    }
}
