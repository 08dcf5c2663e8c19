package unnamed

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles one-off events from the view model. Back goes to login and drops the recover screen from
 * the back stack.
 */
class RecoverEventCollector(
	private val navigator: AppNavigator,
	private val context: Context,
) : FlowCollector<RecoverPasswordEvent> {

	override suspend fun emit(event: RecoverPasswordEvent) {
		when (event) {
			RecoverPasswordEvent.Back -> navigator.navigate(
				destination = LoginScreenDestination,
				builder = NavigateWithPopUp,
			)

			is RecoverPasswordEvent.Launch -> IntentLauncher.launch(context, event.intentFactory().create(context))
		}
	}
}
