package unnamed

class SecondaryActionLambda(
    private val onEvent: (DefineCredentialsEvent) -> Unit,
) : () -> Unit {
    /**
     * Sends ToggleConfirmVisibility (the confirmation field's show/hide icon); one instance is remembered for each onEvent.
     */
    override fun invoke() {
        onEvent(DefineCredentialsEvent.ToggleConfirmVisibility)
    }
}
