/*
 * Converts the privacy mutation's response object to and from JSON, and hands the nested privacy
 * object to PrivacyAdapterSource.
 */
package unnamed

object PrivacyAdapter : Adapter<UpdateUserPrivacyMutation.UpdatePrivacy> {
  val PRIVACY_PATH: List<String> = listOf("privacy")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      UpdateUserPrivacyMutation.UpdatePrivacy {
    var _privacy: UpdateUserPrivacyMutation.Privacy? = null
    // Reads fields until selectName returns an index outside PRIVACY_PATH; index 0 means
    // "privacy".
    while (true) {
      when (reader.selectName(PRIVACY_PATH)) {
        0 -> _privacy = Adapters.obj(PrivacyAdapterSource).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Throws if the response had no privacy field, because the field is non-null.
    return UpdateUserPrivacyMutation.UpdatePrivacy(
      privacy = _privacy!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UpdateUserPrivacyMutation.UpdatePrivacy,
  ) {
    writer.name("privacy")
    Adapters.obj(PrivacyAdapterSource).toJson(writer,
        customScalarAdapters, value.privacy)
  }
}
