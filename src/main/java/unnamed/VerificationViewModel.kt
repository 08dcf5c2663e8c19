/*
 * Drives a screen that can cancel a pending account removal or resend its removal confirmation.
 * Callers push screen events into onEvent, which launches a coroutine and routes each event to its
 * own handler. Each handler raises a busy flag in the state flow, runs its use case and reports
 * the outcome. That outcome reaches the screen either as a one-off event or as a state change. The
 * handler then lowers the flag on both the success and failure paths.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VerificationViewModel @Inject constructor(
    val appInfo: AppInfo,
    private val cancelRemoveAccountUseCase: CancelRemoveAccountUseCase,
    private val requestRemoveAccountUseCase: RequestRemoveAccountUseCase,
) : BaseViewModel() {

    private val mutableState: MutableStateFlow<VerificationUiState> = MutableStateFlow(VerificationUiState())
    val state = mutableState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is not kept for later collectors.
     */
    private val mutableEvents = MutableSharedFlow<VerificationEvent>()

    val events: SharedFlow<VerificationEvent> = mutableEvents.asSharedFlow()

    private suspend fun cancelRemoveAccount() {
        mutableState.update { it.copy(isCancelling = true) }
        when (val result = cancelRemoveAccountUseCase.execute(Unit)) {
            is OkResult -> {
                mutableEvents.emit(VerificationEvent.Success(UiText.Resource(StringIds.account_removal_canceled)))
            }

            is ErrorResult -> {
                mutableEvents.emit(VerificationEvent.Error(UiText.Resource(result.error.messageId)))
            }
        }
        mutableState.update { it.copy(isCancelling = false) }
    }

    private suspend fun resendConfirmationRemoveAccount(password: String) {
        mutableState.update { it.copy(isResending = true) }
        when (val result = requestRemoveAccountUseCase.execute(password)) {
            is OkResult -> {
                // A successful resend is kept in state as isResendSuccess rather than sent as an
                // event, unlike the error branch.
                mutableState.update { it.copy(isResending = false, isResendSuccess = true) }
            }

            is ErrorResult -> {
                mutableEvents.emit(VerificationEvent.ResendError(UiText.Resource(result.error.messageId)))
            }
        }
        mutableState.update { it.copy(isResending = false) }
    }

    fun onEvent(event: ScreenEvent) {
        // Each call starts its own coroutine, so a second tap can run alongside the first, and the
        // busy flags are the only sign of work in progress.
        viewModelScope.launch {
            when (event) {
                is ScreenEvent.CancelRemoveAccount -> cancelRemoveAccount()
                is ScreenEvent.ResendConfirmation -> resendConfirmationRemoveAccount(event.password)
            }
        }
    }
}
