/*
 * Immutable map of named entries, each pairing a value with an optional memory cache key; equality
 * and hashing go by the entries alone. Builder copies the map, and build wraps a new copy, so no
 * instance shares its map with a builder.
 */
package unnamed

class Parameters private constructor(private val entries: Map<String, Entry>) :
  Iterable<Pair<String, Parameters.Entry>> {

  constructor() : this(emptyMap())

  companion object {

    // Shared empty instance, so callers need not allocate one.
    @JvmField
    val EMPTY = Parameters()
  }

  /**
   * Drops entries without a cache key, so the result can be smaller than the parameters; e.g. a
   * with key k and b with none gives just a to k.
   */
  fun toValueMap(): Map<String, String> {
      if (isEmpty()) return emptyMap()
      return buildMap {
          this@Parameters.entries.forEach { (key, value) ->
              val cacheKey = value.memoryCacheKey
              if (cacheKey != null) put(key, cacheKey)
          }
      }
  }
  fun toBuilder(): Builder = Builder(this)
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Parameters) return false

    return entries == other.entries
  }

  override fun hashCode(): Int {
    return entries.hashCode()
  }

  fun isEmpty() = entries.isEmpty()
  /**
   * Each call iterates a new list of pairs built from the map.
   */
  override fun iterator(): Iterator<Pair<String, Entry>> {
    return entries
      .map { entry -> entry.key to entry.value }
      .iterator()
  }

  override fun toString(): String {
    return "Parameters(entries=$entries)"
  }

  class Builder(parameters: Parameters) {

    /**
     * Mutable copy, so editing the builder leaves the source Parameters unchanged.
     */
    private val entries = parameters.entries.toMutableMap()

    fun build(): Parameters {
      return Parameters(entries.toMap())
    }
  }

  class Entry(
    private val value: Any?,
    @get:JvmName("memoryCacheKey")
    val memoryCacheKey: String?
  ) {

    /**
     * Two entries are equal only when both the value and the cache key match.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Entry) return false

      if (value != other.value) return false
      if (memoryCacheKey != other.memoryCacheKey) return false

      return true
    }

    override fun hashCode(): Int {
      // Combines both hashes with the usual 31 multiplier, counting null as 0.
      var result = value?.hashCode() ?: 0
      result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Entry(value=$value, memoryCacheKey=$memoryCacheKey)"
    }
  }
}
