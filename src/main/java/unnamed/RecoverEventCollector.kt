package unnamed

import android.content.Context
import com.fennenex.ccid.presentation.screens.login.recover.RecoverPasswordAction
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the view model's results: once the mail is sent, says so and goes to login, dropping the
 * recover screen from the back stack; an error is shown.
 */
class RecoverEventCollector(
	private val navigator: AppNavigator,
	private val context: Context,
) : FlowCollector<RecoverPasswordAction> {

	override suspend fun emit(event: RecoverPasswordAction) {
		when (event) {
			RecoverPasswordAction.Success -> {
				IntentLauncher.show(context, context.getString(StringIds.recoverPasswordSent))
				navigator.navigate(LoginScreenDestination, builder = NavigateWithPopUp)
			}

			is RecoverPasswordAction.Error -> IntentLauncher.show(context, event.message.asString(context))
		}
	}
}
