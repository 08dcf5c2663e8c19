package unnamed

/**
 * Data class to represent the input for the login operation.
 *
 * @property email The email of the user.
 * @property password The password of the user.
 */
data class LoginInput(
    val email: String,
    val password: String
)
