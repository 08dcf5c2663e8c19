/*
 * Sealed result with two variants, each exposing its key–value entries.
 */
package unnamed

sealed class TypedResult<out Type : Value> {

    abstract val entries: List<Pair<Key, Type>>

    /**
     * Keeps the variant and every key, and passes only the values through transform, so a list
     * result keeps its order and size.
     */
    fun <Other : Value> map(transform: (Type) -> Other): TypedResult<Other> {
        return when (this) {
            is SingleResult -> SingleResult(key, transform(value))
            is ListResult -> ListResult(entries.map { it.first to transform(it.second) })
        }
    }

}
