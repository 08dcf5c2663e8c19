package unnamed

internal class JsonMapDecoder(json: StateHolder, override val value: JsonObject) : JsonTreeDecoder(json, value) {
    // Keys and values alternate: even positions are keys, odd positions the values stored under them.
    private val keys = value.keys.toList()
    private val elementCount: Int = keys.size * 2
    private var position = -1

    /**
     * Even positions yield the key itself as a primitive; odd positions yield the value stored
     * under that key.
     */
    override fun currentElement(tag: String) = when (position % 2 == 0) {
            true -> JsonPrimitives.of(tag)
            false -> value.getValue(tag)
        }

    override fun decodeElementIndex(descriptor: SerialDescriptor2): Int =
        when (position < elementCount - 1) {
            true  -> ++position
            false -> -1
        }

    /**
     * Indices 2 and 3 both name keys[1].
     */
    override fun elementName(desc: SerialDescriptor2, index: Int) = keys[index / 2]

    override fun endStructure(descriptor: SerialDescriptor2) {
        // no-op
    }
}
