package unnamed

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the one-time effects emitted by the [DefinePasswordViewModel]
 * and performs the matching navigation and toast actions.
 *
 * @property navigator Application navigator used to issue navigation commands.
 * @property context Android context used to resolve localized messages.
 */
class PasswordEventCollector(
    private val navigator: AppNavigator,
    private val context: Context,
) : FlowCollector<DefineCredentialsEffect> {

    /**
     * Effects are handled one at a time, in the order they are emitted.
     */
    override suspend fun emit(value: DefineCredentialsEffect) {
        when (value) {
            is DefineCredentialsEffect.Dismissed ->
                navigator.navigate(HomeDestination, builder = NavigateToHomeLambda)
            is DefineCredentialsEffect.PasswordCreated -> {
                // PasswordCreated shows the toast first and then leaves the screen. ShowError below only
                // shows a toast and keeps the dialog open.
                ToastHelper.showToast(
                    context = context,
                    messageId = StringRes2.SAVED,
                )
                navigator.navigateUp()
            }
            is DefineCredentialsEffect.ShowError -> {
                ToastHelper.showToast(
                    context = context,
                    message = value.message.resolve(context),
                )
            }
        }
    }
}
