/*
 * Drives a login screen: onEvent folds UI events into an immutable CcidLoginState held in a state
 * flow, and a login click runs the PerformCcidLogin use case with the stored credentials. The
 * result sets isLoading and error in the state and emits a one-off ChatEvent: the user on success,
 * or a message on failure.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CcidLoginViewModel @Inject constructor(
    val appInfo: AppInfo,
    private val performCcidLoginUseCase: PerformCcidLogin,
) : BaseViewModel() {
    private val mutableState = MutableStateFlow(CcidLoginState())
    val state = mutableState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and an
     * event emitted while nothing collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<ChatEvent>()

    val events = eventChannel.asSharedFlow()

    fun onEvent(event: CcidLoginEvent) {
        // Every event gets its own coroutine in viewModelScope, which is cancelled when the view
        // model is cleared.
        viewModelScope.launch {
            when (event) {
                is CcidLoginEvent.EmailChanged            -> {
                    mutableState.update { it.copy(email = event.email) }
                }

                is CcidLoginEvent.PasswordChanged         -> {
                    mutableState.update { it.copy(password = event.password) }
                }

                is CcidLoginEvent.LoginClicked            -> {
                    login()
                }

                CcidLoginEvent.TogglePasswordVisibility -> mutableState.update {
                    it.copy(isPasswordVisible = !it.isPasswordVisible)
                }
            }
        }
    }

    private suspend fun login() {
        mutableState.update { it.copy(isLoading = true)  }
        // A null email or password is sent as an empty string.
        val input  = LoginInput(email = mutableState.value.email.orEmpty(), password = mutableState.value.password.orEmpty())
        val result = performCcidLoginUseCase.execute(input)
        when(result) {
            is OkResult<*> -> {
                mutableState.update { it.copy(error = null, isLoading = false) }
                // The use case must wrap a CcidLoginResult here, or the cast throws.
                eventChannel.emit(ChatEvent.UserEvent((result.value as CcidLoginResult).user))
            }
            is ErrorResult<*> -> {
                val error = result.error as LoginErrorCode
                val content = UiText.MessageId(error.messageId)
                mutableState.update { it.copy(error = error, isLoading = false) }
                eventChannel.emit(ChatEvent.MessageEvent(content))
            }
        }
    }
}
