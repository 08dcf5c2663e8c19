/*
 * Handles verification events by first showing any message that resolves against the context. For
 * Navigate events it then opens VerificationDestination, and NavigateToVerificationLambda pops up
 * to that destination inclusively, so it is not stacked twice.
 */
package unnamed

import android.content.Context
import unnamed.DestinationsNavigator
import kotlinx.coroutines.flow.FlowCollector

class VerificationEventCollector(
    private val context: Context,
    private val navigator: DestinationsNavigator
) : FlowCollector<VerificationEvent> {
    override suspend fun emit(event: VerificationEvent) {
        event.message()?.resolve(context)?.let { MessageDisplay.show(context, it) }
        if (event is VerificationEvent.Navigate) {
            navigator.navigate(VerificationDestination, builder = NavigateToVerificationLambda)
        }
    }
}
