/*
 * Builds a JSON object from elements that arrive in alternating key and value order. The key
 * argument to putElement is ignored. The first call of each pair must pass a primitive whose
 * content becomes the key, and the next call stores its element under that key.
 */
package unnamed

class TreeJsonEncoder(
    json: StateHolder,
    nodeConsumer: Function1<StateChange, Unit>
) : BaseTreeJsonEncoder(json, nodeConsumer) {

    private lateinit var tag: String
    private var expectKey = true
    override fun currentObject(): StateChange {
        return JsonObject(currentMap)
    }

    override fun putElement(key: String, element: StateChange) {
        if (expectKey) {
            // Object or array keys are rejected with InvalidKeyKindException.
            tag = when (element) {
                is JsonPrimitive -> element.content
                is JsonObject -> throw InvalidKeyKindException(JsonObjectSerializer.descriptor)
                is JsonArray -> throw InvalidKeyKindException(JsonArraySerializer.descriptor)
            }
            expectKey = false
        } else {
            currentMap[tag] = element
            expectKey = true
        }
    }
}
