package unnamed

class TextChangedLambda(
    private val onEvent: (DefineCredentialsEvent) -> Unit,
) : (String) -> Unit {
    /**
     * Wraps every new text value in a PasswordChanged event.
     */
    override fun invoke(it: String) {
        onEvent(DefineCredentialsEvent.PasswordChanged(it))
    }
}
