/*
 * Serializes UnsignedShortArray as a sequence of inline short elements. It supplies the array's
 * size, its empty value and a builder to a shared primitive-array base that drives reading and
 * writing.
 */
package unnamed

object UShortArraySerializer : PrimitiveArraySerializerBase<UnsignedShortArray, UnsignedShort, UnsignedShortArrayBuilder>(
    SerializersLookup.unsignedShortSerializer(UnsignedShort)
) {
    override fun empty(): UnsignedShortArray {
        return UnsignedShortArray(0)
    }

    override fun UnsignedShortArray.collectionSize(): Int {
        return size
    }

    override fun UnsignedShortArray.toBuilder(): UnsignedShortArrayBuilder {
        return UnsignedShortArrayBuilder(this)
    }

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: UnsignedShortArrayBuilder,
        checkIndex: Boolean
    ) {
        // checkIndex is ignored. Each element is decoded by index as a short and appended, so the
        // array follows the decoding order.
        builder.append(UnsignedShort(decoder.decodeInlineElement(descriptor, index).decodeShort()))
    }

    override fun writeContent(
        encoder: StateObserver,
        content: UnsignedShortArray,
        size: Int
    ) {
        // Only the first size entries are written, each as a raw short at its own index.
        repeat(size) {
            encoder.encodeInlineElement(descriptor, it).encodeShort(content[it].toShort())
        }
    }
}
