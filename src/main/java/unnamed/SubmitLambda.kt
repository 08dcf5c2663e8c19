/*
 * No-argument callback that sends Save through onEvent; the Save button uses it.
 */
package unnamed

class SubmitLambda(
    private val onEvent: (DefineCredentialsEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(DefineCredentialsEvent.Save)
    }
}
