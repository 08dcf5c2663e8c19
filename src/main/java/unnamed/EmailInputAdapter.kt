/*
 * Writes an EmailInput as JSON for a GraphQL variable and rejects reading, because this type only
 * appears as an input.
 */
package unnamed

import com.apollographql.apollo3.api.Optional
import java.io.IOException

public object EmailInputAdapter : Adapter<EmailInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EmailInput {
    throw IllegalStateException("Input type used in output position")
  }

  @Throws(IOException::class)
  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EmailInput,
  ) {
    // email is required, so it is always written.
    writer.name("email")
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.email)
    // The key is written only when the value is Present, so Absent leaves it out entirely, while
    // Present(null) writes an explicit null.
    if (value.recaptchaToken is Optional.Present) {
      writer.name("recaptchaToken")
      Adapters.present(Adapters.NullableStringAdapter).toJson(writer, customScalarAdapters, value.recaptchaToken as Optional.Present)
    }
    if (value.clientMutationId is Optional.Present) {
      writer.name("clientMutationId")
      Adapters.present(Adapters.NullableStringAdapter).toJson(writer, customScalarAdapters, value.clientMutationId as Optional.Present)
    }
  }
}
