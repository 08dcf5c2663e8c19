/*
 * Maps provider names to string raw values and uses UNKNOWN__ for any raw value that matches no
 * constant.
 */
package unnamed

enum class Provider(val rawValue: String) {
  APPLE("APPLE"),
  GPLUS("GPLUS"),
  ONETAP("ONETAP"),
  FACEBOOK("FACEBOOK"),
  FACEBOOK_PALCOMP3("FACEBOOK_PALCOMP3"),
  FACEBOOK_LETRAS("FACEBOOK_LETRAS"),
  FACEBOOK_CIFRACLUB("FACEBOOK_CIFRACLUB"),
  FACEBOOK_GERENCIADOR("FACEBOOK_GERENCIADOR"),
  FACEBOOK_METRONOMO("FACEBOOK_METRONOMO"),
  FACEBOOK_AFINADOR("FACEBOOK_AFINADOR"),
  FACEBOOK_ACADEMY("FACEBOOK_ACADEMY"),
  /**
   * Fallback for raw values that match no other constant
   */
  UNKNOWN__("UNKNOWN__")
  ;

  companion object {
    /**
     * Names every constant except UNKNOWN__, in declaration order.
     */
    val type: EnumType = EnumType("Provider", listOf("APPLE", "GPLUS", "ONETAP", "FACEBOOK", "FACEBOOK_PALCOMP3",
        "FACEBOOK_LETRAS", "FACEBOOK_CIFRACLUB", "FACEBOOK_GERENCIADOR", "FACEBOOK_METRONOMO",
        "FACEBOOK_AFINADOR", "FACEBOOK_ACADEMY"))

    /**
     * Returns a Provider matching a given raw value.
     */
    fun fromRawValue(rawValue: String): Provider = values().find { it.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
