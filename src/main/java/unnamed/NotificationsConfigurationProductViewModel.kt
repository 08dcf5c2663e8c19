/*
 * Backs a screen that edits per-product notification preferences for one category. The category
 * and email/web flags come from navigation arguments in SavedStateHandle, after which the
 * preference list is loaded into uiState. User actions arrive through onEvent: toggles rewrite one
 * list item in state, and Save sends the whole list to the update use case and reports the outcome
 * as a one-shot effect on events.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
internal class NotificationsConfigurationProductViewModel @Inject constructor(
    private val updateNotificationPreferencesUseCase: UpdateNotificationPreferencesUseCase,
    private val getNotificationPreferencesUseCase: GetNotificationPreferencesUseCase,
    val appInfo: AppInfo,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val uiState = MutableStateFlow(NotificationsConfigurationProductUiState())
    val uiStateFlow = uiState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until current collectors take the effect, and an
     * effect emitted while nothing collects is lost.
     */
    private val eventChannel = MutableSharedFlow<NotificationsConfigurationProductEffect>()
    val events = eventChannel.asSharedFlow()

    init {
        val args = ConfigurationAccountScreenDestination.fromSavedStateHandle(savedStateHandle)
        uiState.update { currentState ->
            currentState.copy(
                notificationsCategory = args.notificationsCategory,
                emailNotification = args.emailNotification,
                webNotification = args.webNotification
            )
        }

        // The load reads the category back from uiState, so it must run after the argument copy
        // above; isLoading is cleared on both the success and the error path.
        viewModelScope.launch {
            uiState.update { currentState ->
                currentState.copy(isLoading = true)
            }

            val category = uiState.value.notificationsCategory

            val result = getNotificationPreferencesUseCase.execute(category)
            if (result is OkResult) {
                uiState.update { currentState ->
                    currentState.copy(
                        notificationsList = result.value.list.toMutableList(),
                        isLoading = false
                    )
                }
            } else {
                uiState.update { currentState ->
                    currentState.copy(
                        error = result.errorOrNull(),
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * Each action runs in a new viewModelScope coroutine; for toggles, event.position must be a
     * valid index into the current list or the lookup throws.
     */
    fun onEvent(event: NotificationsConfigurationProductAction) {
        var updatedItem: NotificationPreferencesItem
        viewModelScope.launch {
            when (event) {
                is NotificationsConfigurationProductAction.Web -> {
                    val preference = uiState.value.notificationsList[event.position]
                    updatedItem = preference.copy(notifyWeb = event.enabled)
                    uiState.update { currentState ->
                        currentState.copy(
                            notificationsList = replaceItem(updatedItem, event.position)
                        )
                    }
                }
                is NotificationsConfigurationProductAction.Email -> {
                    val preference = uiState.value.notificationsList[event.position]
                    updatedItem = preference.copy(notifyEmail = event.enabled)
                    uiState.update { currentState ->
                        currentState.copy(
                            notificationsList = replaceItem(updatedItem, event.position)
                        )
                    }
                }
                is NotificationsConfigurationProductAction.Save -> {
                    updateNotificationPreferences()
                }
            }
        }
    }

    /**
     * Copies the current list before writing, so the list held by the previous state is left
     * unchanged and the new state gets a distinct list; for example, position 2 of a 5-item list
     * yields a new 5-item list that differs only at index 2.
     */
    private fun replaceItem(
        updatedItem: NotificationPreferencesItem,
        position: Int
    ): MutableList<NotificationPreferencesItem> {
        var notificationsList = uiState.value.notificationsList
        notificationsList = notificationsList.toMutableList()
        notificationsList[position] = updatedItem
        return notificationsList
    }

    private suspend fun updateNotificationPreferences() {
        val result = updateNotificationPreferencesUseCase.execute(
            NotificationPreferencesList(uiState.value.notificationsList))
        // OkResult emits Success; an ErrorResult becomes a string-resource UiText built from its
        // messageId and is emitted as Error.
        if (result is OkResult) {
            eventChannel.emit(NotificationsConfigurationProductEffect.Success)
        } else if (result is ErrorResult) {
            val error = UiText.StringResource((result.error.messageId))
            eventChannel.emit(NotificationsConfigurationProductEffect.Error(error))
        }
    }
}
