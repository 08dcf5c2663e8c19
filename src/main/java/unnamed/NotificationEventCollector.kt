/*
 * Turns each notification event into an effect through the given Context: OpenIntent builds its
 * Intent from the event's factory and launches it, and OnError resolves its message to text and
 * shows it.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationEventCollector(
    private val context: Context,
) : FlowCollector<NotificationEvent> {
    override suspend fun emit(value: NotificationEvent) {
        when (value) {
            is NotificationEvent.OpenIntent -> {
                val intent = value.createIntentFactory().create(context = context)
                IntentLauncher.launch(context = context, intent = intent)
            }
            is NotificationEvent.OnError -> IntentLauncher.show(context, value.message.asString(context))
        }
    }
}
