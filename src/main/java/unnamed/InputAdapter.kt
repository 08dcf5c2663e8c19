/*
 * Writes an InputMutation's variables to JSON under the key "input" by delegating to
 * InputTypeAdapter.
 */
package unnamed

public object InputAdapter : Adapter<InputMutation> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InputMutation {
    // Always throws, because this adapter only serializes.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: InputMutation
  ) {
    writer.name("input")
    InputTypeAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
