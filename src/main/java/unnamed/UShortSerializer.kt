/*
 * Serializes UShort as an inline value over Short by reinterpreting its bits, so 65535 is written
 * as -1 and read back as 65535.
 */
package unnamed

public object UShortSerializer : KSerializer<UShort> {
    override val descriptor: SerialDescriptor2 = InlinePrimitiveDescriptor("kotlin.UShort", Short.serializer())

    override fun serialize(encoder: Encoder, value: UShort) {
        encoder.encodeInline(descriptor).encodeShort(value.toShort())
    }

    override fun deserialize(decoder: Decoder): UShort =
        decoder.decodeInline(descriptor).decodeShort().toUShort()
}
