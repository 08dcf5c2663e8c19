package unnamed

import java.io.IOException

/**
 * Reads and writes a SubscriptionProvider as its raw string value.
 */
object SubscriptionProviderAdapter : t9<SubscriptionProvider> {
    @Throws(IOException::class)
    override fun a(reader: xk4, customScalarAdapters: ij1): SubscriptionProvider {
        // A null token fails here with NullPointerException.
        val rawValue = reader.nextString()!!
        return SubscriptionProvider.fromRawValue(rawValue)
    }

    @Throws(IOException::class)
    override fun b(writer: tl4, customScalarAdapters: ij1, value: SubscriptionProvider) {
        // Writes the same raw string that reading passes to fromRawValue.
        writer.J0(value.rawValue)
    }
}
