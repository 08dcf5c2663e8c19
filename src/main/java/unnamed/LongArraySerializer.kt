/*
 * Serializes a LongArray as a primitive array of Long elements. Decoding starts from an empty
 * array, wraps it in a LongArrayBuilder and appends each decoded element in order; encoding writes
 * the first size elements with their indices.
 */
package unnamed

public object LongArraySerializer : PrimitiveArraySerializer<Long, LongArray, LongArrayBuilder>(Long.serializer()) {
    override fun LongArray.collectionSize(): Int {
        return size
    }

    override fun deserializingConstructor(): LongArray {
        return LongArray(0)
    }

    override fun readElement(decoder: ElementDecoder, index: Int, builder: LongArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeLongElement(descriptor, index))
    }

    override fun LongArray.deserializingFromBuilder(): LongArrayBuilder {
        return LongArrayBuilder(this)
    }

    override fun serializingSize(encoder: IndentedPrintWriter, content: LongArray, size: Int) {
        for (i in 0 until size) encoder.encodeLongElement(descriptor, i, content[i])
    }
}
