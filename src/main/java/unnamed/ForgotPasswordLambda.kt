package unnamed

class ForgotPasswordLambda(
    private val onEvent: (DefineCredentialsEvent) -> Unit,
) : () -> Unit {
    /**
     * Sends ForgotPassword; one instance is remembered for each onEvent.
     */
    override fun invoke() {
        onEvent(DefineCredentialsEvent.ForgotPassword)
    }
}
