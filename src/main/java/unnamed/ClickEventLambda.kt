/*
 * Adapts onEvent to a no-argument click callback that sends Dismiss.
 */
package unnamed

class ClickEventLambda(
    private val onEvent: (DefineCredentialsEvent) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(DefineCredentialsEvent.Dismiss)
    }
}
