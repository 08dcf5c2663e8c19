/*
 * Maps raw string values to languages, with UNKNOWN__ for any unlisted value; the EnumType lists
 * only the three real languages.
 */
package unnamed

public enum class Language(public val rawValue: kotlin.String) {
  PORTUGUESE("PORTUGUESE"),
  ENGLISH("ENGLISH"),
  SPANISH("SPANISH"),
  UNKNOWN__("UNKNOWN__");

  public companion object {
    public val type: EnumType =
        EnumType("Language", listOf("PORTUGUESE", "ENGLISH", "SPANISH"))

    /**
     * Needs an exact, case-sensitive match; anything else yields UNKNOWN__.
     */
    public fun fromRawValue(rawValue: kotlin.String): Language = values().firstOrNull {
      it.rawValue == rawValue
    } ?: UNKNOWN__
  }
}
