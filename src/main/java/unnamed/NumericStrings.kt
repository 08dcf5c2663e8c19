/*
 * Parses a string to a Double only when it fully matches FloatValuePattern's regex, returning null
 * on a non-match or a parse failure.
 */
package unnamed

open class NumericStrings : NumericStringsBase() {
    companion object {
        @JvmStatic
        fun String.toDoubleOrNull(): Double? {
            return try {
                if (FloatValuePattern.regex.matches(this)) {
                    java.lang.Double.parseDouble(this)
                } else {
                    null
                }
            } catch (e: NumberFormatException) {
                null
            }
        }
    }
}
