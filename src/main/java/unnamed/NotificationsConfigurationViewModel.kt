/*
 * Drives the global notifications settings screen. On creation it loads the web and email toggles
 * and then the apps list into one state flow. A user toggle is written to state at once, sent to
 * the update use case, and undone if the update fails. One-off outcomes, a success signal or an
 * error message, go out through a separate events flow rather than through state.
 */
package unnamed

import androidx.lifecycle.ViewModel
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
class NotificationsConfigurationViewModel @Inject constructor(
    val appInfo: AppInfo,
    private val getGlobalNotificationsUseCase: GetGlobalNotificationsUseCase,
    private val updateGlobalNotificationsUseCase: UpdateGlobalNotificationsUseCase,
    private val getAppsListUseCase: GetAppsListUseCase,
): ViewModel() {

    private val _state = MutableStateFlow(GlobalNotificationsState())
    val state = _state.asStateFlow()

    /**
     * The shared flow has no replay or buffer, so emit waits for current collectors, and an event
     * emitted while no one collects is lost.
     */
    private val _events = MutableSharedFlow<GlobalNotificationsEvent>()
    val events = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            // The loading flag is set before the fetch, and getGlobalNotifications clears it on
            // success or failure, so the apps list is filled in after loading already reads false.
            _state.update { it.copy(isLoading = true) }
            getGlobalNotifications()
            _state.update {
                it.copy(
                    apps = getAppsListUseCase(appInfo.credentials())
                )
            }
        }
    }

    private suspend fun getGlobalNotifications() {
        // Any result other than OkResult takes the error branch, which keeps the old toggle values
        // and stores only the message.
        when (val result = getGlobalNotificationsUseCase(Unit)) {
            is OkResult -> {
                _state.update {
                    it.copy(
                        webNotifications = result.value.webNotifications,
                        emailNotifications = result.value.emailNotifications,
                        isLoading = false
                    )
                }
            }
            else -> {
                _state.update {
                    it.copy(
                        isLoading = false,
                        error = result.toErrorMessage()
                    )
                }
            }
        }
    }

    fun onEvent(event: GlobalNotificationsAction) {
        viewModelScope.launch {
            when (event) {
                is GlobalNotificationsAction.WebNotificationChanged -> {
                    // State changes before the request so the toggle moves at once;
                    // updateWebNotification rolls it back if the request fails.
                    _state.update { it.copy(webNotifications = event.enabled) }
                    updateWebNotification(event.enabled)
                }
                is GlobalNotificationsAction.EmailNotificationChanged -> {
                    _state.update { it.copy(emailNotifications = event.enabled) }
                    updateEmailNotification(event.enabled)
                }
            }
        }
    }

    private suspend fun updateEmailNotification(email: Boolean) {
        updateGlobalNotification(
            GlobalNotificationsUpdate(
                email = email
            )
        ) {
            // Restores the value from before the optimistic toggle, but only if nothing else
            // changed the field meanwhile.
            _state.update {
                if (it.emailNotifications == email) it.copy(emailNotifications = !email) else it
            }
        }
    }

    private suspend fun updateWebNotification(web: Boolean) {
        updateGlobalNotification(
            GlobalNotificationsUpdate(
                web = web
            )
        ) {
            // For example, if web was turned on and the update fails while state still shows true,
            // it goes back to false; if the user has since turned it off, state is left alone.
            _state.update {
                if (it.webNotifications == web) it.copy(webNotifications = !web) else it
            }
        }
    }

    private suspend fun updateGlobalNotification(
        input: GlobalNotificationsUpdate,
        updateError: () -> Unit
    ) {
        // Only OkResult and ErrorResult are handled here; any other result changes nothing and
        // emits no event.
        when (val result = updateGlobalNotificationsUseCase(input)) {
            is OkResult -> _events.emit(GlobalNotificationsEvent.Updated)
            is ErrorResult -> {
                val message = UiText.StringResource(result.error.messageId)
                // The rollback runs before the error event is emitted, so state is already
                // restored when collectors show the message.
                updateError()
                _events.emit(GlobalNotificationsEvent.ShowError(message))
            }
        }
    }
}
