/*
 * Writes a DeviceRegistrationInput as JSON name/value pairs. The adapter only writes: parsing one
 * back fails at once.
 */
package unnamed

import java.io.IOException

object DeviceRegistrationAdapter: Adapter<DeviceRegistrationInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeviceRegistrationInput {
        // Any call throws IllegalStateException, so this adapter can never turn JSON back into an
        // input.
        throw IllegalStateException("Input type used in output position")
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeviceRegistrationInput) {
        // Fields are written in a fixed order: regID, instanceID and app through the string
        // adapter, then platform through PlatformAdapter. No beginObject or endObject is written
        // here, so the caller must open and close the enclosing object.
        writer.name("regID")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.regID)
        writer.name("instanceID")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.instanceID)
        writer.name("app")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.app)
        writer.name("platform")
        PlatformAdapter.toJson(writer, customScalarAdapters, value.platform)
    }
}
