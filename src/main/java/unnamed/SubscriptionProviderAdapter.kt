/*
 * Parsing goes through SubscriptionProvider.fromRawValue, so unmatched strings are mapped however
 * that function decides.
 */
package unnamed

import java.io.IOException

/**
 * Reads and writes a SubscriptionProvider as its raw string value.
 */
object SubscriptionProviderAdapter : Adapter<SubscriptionProvider> {
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubscriptionProvider {
        // The !! throws NullPointerException if nextString returns null.
        val rawValue = reader.nextString()!!
        return SubscriptionProvider.fromRawValue(rawValue)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubscriptionProvider) {
        writer.value(value.rawValue)
    }
}
