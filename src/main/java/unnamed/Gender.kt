/*
 * Converts between Gender constants and their raw strings. fromRawValue checks every constant and
 * returns UNKNOWN__ when no raw value matches, for example for "other".
 */
package unnamed

public enum class Gender {
	male, female, undefined, UNKNOWN__;

	public val rawValue: String
		get() = when(this) {
			male -> "male"
			female -> "female"
			undefined -> "undefined"
			UNKNOWN__ -> "UNKNOWN__"
		}

	companion object {
		private val type: EnumTypeDescriptor = EnumTypeDescriptor("Gender", listOf("male", "female", "undefined"))

		fun fromRawValue(rawValue: String): Gender = Gender.values().find { it.rawValue == rawValue } ?: UNKNOWN__
	}
}
