/*
 * Serializes UnsignedByte as an inline value over a byte, reusing the byte serializer's encoding
 * under a descriptor named kotlin.UByte.
 */
package unnamed

object UByteSerializer: KSerializer<UnsignedByte>{
    override val descriptor: SerialDescriptor =
        InlineDescriptors.create("kotlin.UByte", SerializersLookup.byteSerializer(Byte))

    override fun deserialize(decoder: Decoder): UnsignedByte {
        return decode(decoder)
    }

    fun decode(decoder: Decoder): UnsignedByte {
        // The decoded signed byte goes straight to the UnsignedByte constructor, and encode writes
        // value.toByte(), so both sides carry the raw byte.
        return UnsignedByte(decoder.decodeInline(descriptor).decodeByte())
    }

    override fun serialize(encoder: Encoder, value: UnsignedByte) {
        encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: UnsignedByte) {
        encoder.encodeInline(descriptor).encodeByte(value.toByte())
    }


}
