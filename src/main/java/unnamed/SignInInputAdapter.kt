/*
 * Serializes a sign-in input's email, password and optional client mutation id as named JSON
 * fields for an Apollo GraphQL request.
 */
package unnamed

import unnamed.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object SignInInputAdapter : Adapter<SignInInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SignInInput {
      // Input types only travel to the server, so any attempt to read one from a response throws.
      throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SignInInput) {
      writer.name("email")
      StringAdapter.toJson(writer, customScalarAdapters, value.email)
      writer.name("password")
      StringAdapter.toJson(writer, customScalarAdapters, value.password)
      // An absent optional leaves the field out entirely, while a present null is written as an
      // explicit null value.
      if (value.clientMutationId is Optional.Present) {
        writer.name("clientMutationId")
        NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.clientMutationId)
      }
    }
}
