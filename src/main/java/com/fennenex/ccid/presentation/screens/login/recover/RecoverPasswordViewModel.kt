/*
 * Holds the recover-password screen state in a StateFlow and reports each outcome once through a
 * SharedFlow of actions. onEvent writes email edits into the state and routes Submit to
 * recoverPassword. That call raises the loading flag, sends the current email to the use case,
 * emits Success or an Error carrying the message id, then lowers the flag.
 */
package com.fennenex.ccid.presentation.screens.login.recover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.ErrorResult
import unnamed.OkResult
import unnamed.RecoverPasswordUseCase
import unnamed.UiText
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RecoverPasswordViewModel @Inject constructor(
    private val recoverPasswordUseCase: RecoverPasswordUseCase,
) : ViewModel() {
    private val state = MutableStateFlow(RecoverPasswordState())
    val uiState: StateFlow<RecoverPasswordState> = state.asStateFlow()

    /**
     * With the default settings there is no replay, so an action emitted while nothing is
     * collecting is lost.
     */
    private val resultChannel = MutableSharedFlow<RecoverPasswordAction>()
    val resultFlow = resultChannel.asSharedFlow()

    fun onEvent(event: RecoverPasswordEvent) {
        when (event) {
            is RecoverPasswordEvent.EmailChanged -> state.update { it.copy(email = event.email) }
            is RecoverPasswordEvent.Submit -> recoverPassword()
        }
    }

    fun recoverPassword() {
        viewModelScope.launch {
            state.update { it.copy(isLoading = true) }
            // A null email is turned into an empty string, so the use case always receives a
            // String.
            val email = state.value.email.orEmpty()
            when (val result = recoverPasswordUseCase(email)) {
                is OkResult -> resultChannel.emit(RecoverPasswordAction.Success)
                is ErrorResult -> {
                    // The error stays in state as well as being sent as a one-shot action, so the
                    // screen can keep showing it.
                    state.update { it.copy(error = result.error) }
                    resultChannel.emit(RecoverPasswordAction.Error(UiText.MessageId(result.error.messageId)))
                }
            }
            // This runs after either branch, so the loading flag is cleared whether the request
            // succeeded or failed.
            state.update { it.copy(isLoading = false) }
        }
    }
}
