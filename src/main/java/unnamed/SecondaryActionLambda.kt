package unnamed

class SecondaryActionLambda(
    private val onEvent: (DefineCredentialsEvent) -> Unit,
) : () -> Unit {
    /**
     * Sends Secondary; one instance is remembered for each onEvent.
     */
    override fun invoke() {
        onEvent(DefineCredentialsEvent.Secondary)
    }
}
