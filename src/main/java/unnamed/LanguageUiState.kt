/*
 * Immutable state holding an optional language, password and error code, plus three flags, all
 * with defaults.
 */
package unnamed

data class LanguageUiState(
    val language: Language? = null,
    val password: String? = null,
    val isLoading: Boolean = false,
    val error: LoginErrorCode? = null,
    val isEditing: Boolean = false,
    val isPasswordVisible: Boolean = false,
)
