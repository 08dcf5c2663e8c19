/*
 * Reads and writes the Data of UpdateGlobalNotificationPreferencesMutation as JSON with a single
 * field, updateGlobalNotificationPreferences. The nested object is handled by
 * GlobalNotificationPreferencesAdapter, wrapped so that it accepts null.
 */
package unnamed

import java.io.IOException

object UpdateGlobalNotificationPreferencesAdapter : Adapter<UpdateGlobalNotificationPreferencesMutation.Data> {
  private val RESPONSE_NAMES: List<String> = listOf("updateGlobalNotificationPreferences")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateGlobalNotificationPreferencesMutation.Data {
    var updateGlobalNotificationPreferences: UpdateGlobalNotificationPreferencesMutation.UpdateGlobalNotificationPreferences? = null
    // selectName gives the field's index in RESPONSE_NAMES. Index 0 reads the field, and any other
    // result ends the loop, so a repeated field keeps its last value.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> updateGlobalNotificationPreferences =
            Adapters.nullable(Adapters.objectAdapter(GlobalNotificationPreferencesAdapter))
            .fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // If the field never appeared, Data is built with null.
    return UpdateGlobalNotificationPreferencesMutation.Data(
      updateGlobalNotificationPreferences = updateGlobalNotificationPreferences
    )
  }

  @Throws(IOException::class)
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UpdateGlobalNotificationPreferencesMutation.Data,
  ) {
    // The field name is written every time, even when the value that follows is null.
    writer.name("updateGlobalNotificationPreferences")
    Adapters.nullable(Adapters.objectAdapter(GlobalNotificationPreferencesAdapter))
        .toJson(writer, customScalarAdapters, value.updateGlobalNotificationPreferences)
  }
}
