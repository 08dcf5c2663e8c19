/*
 * Converts the Data of a GlobalNotificationQuery between JSON and objects. Its only field, viewer,
 * is nullable and is handled by ViewerAdapter.
 */
package unnamed

import java.io.IOException

object ViewerDataAdapter : Adapter<GlobalNotificationQuery.Data> {
  val RESPONSE_NAMES: List<String> = listOf("viewer")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GlobalNotificationQuery.Data {
    var _viewer: GlobalNotificationQuery.Viewer? = null

    while (true) {
      // Index 0 is viewer. Any other result stops reading, and a viewer that never appears stays
      // null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _viewer = ViewerAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return GlobalNotificationQuery.Data(
      viewer = _viewer
    )
  }

  @Throws(IOException::class)
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GlobalNotificationQuery.Data,
  ) {
    // Always writes the viewer name, then its value or null.
    writer.name("viewer")
    ViewerAdapter.obj().nullable().toJson(writer,
        customScalarAdapters, value.viewer)
  }
}
