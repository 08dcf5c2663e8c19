/*
 * Task that builds a NavigationRequest from the assigned screen and action, then passes it to the
 * screen's confirm or cancel by action type; other actions do nothing.
 */
package unnamed

class NavigationDispatcher : Task {
    lateinit var screen: NavigationScreen
    lateinit var action: NavigationAction
    var requestCode: Int = 0
    var confirmed = false
    override fun run() {
        // The fifth argument is false only for a ConfirmAction that is already handled.
        val request = NavigationRequest(screen.currentEntry(), action.target(), action.arguments().resolve(), requestCode, ((action !is ConfirmAction) || !(action as ConfirmAction).isHandled()), confirmed)
        if (action is ConfirmAction) {
            screen.confirm(request)
        } else if (action is CancelAction) {
            screen.cancel(request)
        }
    }
}
