/*
 * Writes the mutation's input under an "input" field; reading it back always fails with an error.
 */
package unnamed

object InputTypeAdapter: Adapter<ResendEmailConfirmationMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResendEmailConfirmationMutation {
    error("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResendEmailConfirmationMutation) {
    // The field name must be written before its value object.
    writer.name("input")
    ResendEmailConfirmationInputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
