package unnamed

/** Sanitizes names by replacing characters that are not letters or digits. */
object NameSanitizer {
  /**
   * \p{L} matches letters of any script, so accented and non-Latin letters survive.
   */
  private val NON_ALPHANUMERIC = Regex("[^\\p{L}\\p{Digit}]")

  // Replaces every character that is not a letter or a digit with an underscore.
  // Examples:
  //   sanitize("ValidSegment_123") -> "ValidSegment_123"
  //   sanitize("Invalid Segment!") -> "Invalid_Segment_"
  //   sanitize("Invalid.Segment") -> "Invalid_Segment"
  //   sanitize("Invalid-Segment") -> "Invalid_Segment"
  fun sanitize(name: String): String {
    // Runs are not collapsed: "a  b" becomes "a__b". Empty input stays empty.
    return name.replace(NON_ALPHANUMERIC, "_")
  }
}
