/*
 * Turns each view-model event into a side effect: it launches an intent built by a Launch event's
 * factory, or for Close it sends the close message and pops the back stack.
 */
package unnamed

import android.content.Context
import unnamed.DestinationsNavigator
import kotlinx.coroutines.flow.FlowCollector

class ScreenEventCollector(
    private val context: Context,
    private val navigator: DestinationsNavigator,
) : FlowCollector<ScreenEvent> {
    override suspend fun emit(value: ScreenEvent) {
        when (value) {
            is ScreenEvent.Launch -> {
                // A Launch event with a null factory does nothing.
                value.factory?.let { factory ->
                    IntentLauncher.launchIntent(context, factory.create(context))
                }
            }
            ScreenEvent.Close -> {
                IntentLauncher.launch(context, StringRes2.closeMessage)
                navigator.popBackStack()
            }
        }
    }
}
