package unnamed

/** The e-mail log-in form; the screen reads the error as errorCode and shows the password when showSupport. */
data class CcidLoginState(
    val email: String? = null,
    val password: String? = null,
    val isLoading: Boolean = false,
    val error: LoginErrorCode? = null,
    val isPasswordVisible: Boolean = false,
) {
    val errorCode get() = error
    val enabled get() = !isLoading
    val showSupport get() = isPasswordVisible
}

sealed class CcidLoginEvent {
    data class EmailChanged(val email: String) : CcidLoginEvent()
    data class PasswordChanged(val password: String) : CcidLoginEvent()
    object LoginClicked : CcidLoginEvent()
    object TogglePasswordVisibility : CcidLoginEvent()
}
