/*
 * Adapts onEvent to a String callback that wraps each text in ConfirmText.
 */
package unnamed

class ConfirmTextLambda(
    private val onEvent: (DefineCredentialsEvent) -> Unit,
) : (String) -> Unit {
    override fun invoke(it: String) {
        onEvent(DefineCredentialsEvent.ConfirmText(it))
    }
}
