/*
 * Converts the Data of an UpdatePasswordMutation response between JSON and objects. Its single
 * field, updatePassword, is nullable and is handled by UpdatePasswordPayloadAdapter.
 */
package unnamed

import java.io.IOException

object UpdatePasswordDataAdapter : Adapter<UpdatePasswordMutation.Data> {
  val RESPONSE_NAMES: List<String> = listOf("updatePassword")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      UpdatePasswordMutation.Data {
    var _updatePassword: UpdatePasswordMutation.UpdatePasswordPayload? = null

    while (true) {
      // Index 0 means the next name is updatePassword. Any other result ends the loop, and a field
      // that never matched leaves the payload null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _updatePassword = UpdatePasswordPayloadAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return UpdatePasswordMutation.Data(
      updatePassword = _updatePassword
    )
  }

  @Throws(IOException::class)
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: UpdatePasswordMutation.Data,
  ) {
    // The name is always written first, then the value, which may be null.
    writer.name("updatePassword")
    UpdatePasswordPayloadAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.updatePassword)
  }
}
