/*
 * Serializes a DoubleArray as a list of Double elements by filling in the base serializer's hooks:
 * the size and the empty value, conversion to a growable builder, and writing and reading each
 * element.
 */
package unnamed

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.PrimitiveArraySerializer

public object DoubleArraySerializer : PrimitiveArraySerializer<Double, DoubleArray,
    DoubleArrayBuilder>(Double.serializer()) {

    override fun DoubleArray.collectionSize(): Int = size

    override fun empty(): DoubleArray = DoubleArray(0)

    override fun DoubleArray.toBuilder(): DoubleArrayBuilder = DoubleArrayBuilder(this)

    override fun writeContent(encoder: CompositeEncoder, content: DoubleArray, size: Int) {
        for (ix in 0 until size) {
            encoder.encodeDoubleElement(descriptor, ix, content[ix])
        }
    }

    /**
     * Each decoded double is appended to the builder in the order it arrives; index is used only
     * to address the descriptor.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: DoubleArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeDoubleElement(descriptor, index))
    }
}
