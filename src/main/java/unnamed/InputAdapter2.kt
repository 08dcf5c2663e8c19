/*
 * Writes the notifications mutation's variables as an "input" field holding the nested input
 * object. Reading always throws, because this type appears only in request variables.
 */
package unnamed

object InputAdapter2 : Adapter<UpdateGlobalNotificationsMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      UpdateGlobalNotificationsMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UpdateGlobalNotificationsMutation,
  ) {
    writer.name("input")
    Adapters.obj(GlobalNotificationsInputAdapter).toJson(writer,
        customScalarAdapters, value.input)
  }
}
