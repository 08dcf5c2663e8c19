/*
 * No-argument callback that sends Dismiss through onEvent; the Cancel button uses it.
 */
package unnamed

class DismissLambda(
    private val onEvent: (DefineCredentialsEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(DefineCredentialsEvent.Dismiss)
    }
}
