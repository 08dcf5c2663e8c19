/*
 * Reads a JSON field as primitive content, or null if the lookup or conversion throws.
 */
package unnamed

object ContentStringReader {

    fun getContentStringValue(json: JsonNode, key: String): String? {
        return try {
            json.getValue(key).getAsJsonPrimitive().content
        } catch (e: Exception) {
            null
        }
    }

}
