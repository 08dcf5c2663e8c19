/*
 * Turns each AccountEvent emitted by a flow into a callback, so a GoBack event invokes
 * onBackClicked.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ActionCollector(private val onBackClicked: () -> Unit) : FlowCollector<AccountEvent> {
    override suspend fun emit(value: AccountEvent) {
        when (value) {
            AccountEvent.GoBack -> {
                onBackClicked()
            }
        }
    }
}
