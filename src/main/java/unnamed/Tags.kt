package unnamed

/**
 * Tags class to assign additional meta information to an element
 */
data class Tags private constructor(
  val tags: Map<Class<*>, Any>,
) {
  /**
   * The constructor is private, so instances come only from EMPTY or create.
   */
  companion object {
    val EMPTY = Tags(emptyMap())

    fun create(tags: Map<Class<*>, Any>): Tags = Tags(MapUtils.toImmutableMap(tags))
  }
}
