/*
 * Writes a UInt as an inline Int with the same 32 bits: toInt() turns values above Int.MAX_VALUE
 * negative and toUInt() restores them, so 4294967295u is sent as -1.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

public object UIntSerializer : KSerializer<UInt> {
    override val descriptor: SerialDescriptor = InlinePrimitiveDescriptor("kotlin.UInt", Int.serializer())
    
    public override fun serialize(encoder: Encoder, value: UInt) { return encoder.encodeInline(descriptor).encodeInt(value.toInt()) }
    public override fun deserialize(decoder: Decoder): UInt { return decoder.decodeInline(descriptor).decodeInt().toUInt() }
}
