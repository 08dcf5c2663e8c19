package unnamed

class ForgotPasswordLambda(
    private val onEvent: (DefineCredentialsEvent) -> Unit,
) : () -> Unit {
    /**
     * Sends TogglePasswordVisibility (the password field's show/hide icon); one instance is remembered for each onEvent.
     */
    override fun invoke() {
        onEvent(DefineCredentialsEvent.TogglePasswordVisibility)
    }
}
