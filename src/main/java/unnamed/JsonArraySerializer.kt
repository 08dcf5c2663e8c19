package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.asJsonEncoder

/**
 * Serializer for [JsonArray], encoded as a list of JSON elements.
 *
 * This class handles only JSON-specific serial format and will fail if used with any other format.
 */
object JsonArraySerializer : KSerializer<JsonArray> {
    /**
     * Same shape as a list of elements, but with its own serial name so formats can tell a
     * JsonArray from an ordinary list.
     */
    private object JsonArrayDescriptor : SerialDescriptor by ListSerializer(JsonElementSerializer).descriptor {
        override val serialName: String = "kotlinx.serialization.json.JsonArray"
    }

    override val descriptor: SerialDescriptor = JsonArrayDescriptor

    /**
     * Check that [decoder] is operating in JSON format and decode the elements as a list.
     */
    override fun deserialize(decoder: Decoder): JsonArray {
        // The result is discarded; the call exists to throw when the decoder is not a JSON
        // decoder.
        decoder.asJsonDecoder()
        return JsonArray(ListSerializer(JsonElementSerializer).deserialize(decoder))
    }

    /**
     * Check that [encoder] is operating in JSON format and encode the elements as a list.
     */
    override fun serialize(encoder: Encoder, value: JsonArray) {
        // As in deserialize, this only rejects non-JSON encoders.
        encoder.asJsonEncoder()
        ListSerializer(JsonElementSerializer).serialize(encoder, value)
    }
}
