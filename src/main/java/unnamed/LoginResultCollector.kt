/*
 * Routes events from the view model's event flow: a user event passes the user to onLogin, a
 * message event shows its text through IntentLauncher, and null or other events are ignored.
 */
package unnamed

import android.content.Context
import com.fennenex.ccid.domain.user.model.User
import kotlinx.coroutines.flow.FlowCollector

class LoginResultCollector(
    private val onLogin: (User) -> Unit,
    private val context: Context,
) : FlowCollector<ChatEvent?> {
    override suspend fun emit(value: ChatEvent?) {
        when (value) {
            is ChatEvent.UserEvent -> onLogin(value.getUser())
            is ChatEvent.MessageEvent ->
                value.getMessage()?.let { IntentLauncher.show(context, it.asString(context)) }

            else -> Unit
        }
    }
}
