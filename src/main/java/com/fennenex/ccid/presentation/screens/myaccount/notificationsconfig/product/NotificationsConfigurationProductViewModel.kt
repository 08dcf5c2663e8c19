/*
 * Drives the screen for editing one product's notification settings. Construction seeds the state
 * from navigation arguments in the SavedStateHandle, then loads that product's configs in the
 * background, setting isLoading around the call and storing either the configs or the failure. UI
 * events come in through onEvent: toggle and select each rewrite one config in state by its
 * position, and Save sends the whole current list to the update use case. The outcome of a save is
 * reported as a one-shot effect on events, while state always holds the latest snapshot.
 */
package com.fennenex.ccid.presentation.screens.myaccount.notificationsconfig.product

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.AppInfo
import unnamed.Failure
import unnamed.GetNotificationPreferencesUseCase
import unnamed.NotificationConfig
import unnamed.NotificationPreferences
import unnamed.NotificationsConfigurationProductDestination
import unnamed.NotificationsConfigurationProductEffect
import unnamed.NotificationsConfigurationProductEvent
import unnamed.NotificationsConfigurationProductState
import unnamed.Success
import unnamed.UiText
import unnamed.UpdateNotificationPreferencesUseCase
import unnamed.failureOrNull

class NotificationsConfigurationProductViewModel(
    private val updateNotificationPreferencesUseCase: UpdateNotificationPreferencesUseCase,
    private val getNotificationPreferencesUseCase: GetNotificationPreferencesUseCase,
    val appInfo: AppInfo,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val mutableState = MutableStateFlow<NotificationsConfigurationProductState>(NotificationsConfigurationProductState())
    val state: StateFlow<NotificationsConfigurationProductState> = mutableState.asStateFlow()

    /**
     * No replay and no buffer, so an effect emitted while nothing collects events is dropped
     * rather than delivered later.
     */
    private val mutableEvents = MutableSharedFlow<NotificationsConfigurationProductEffect>()
    val events: SharedFlow<NotificationsConfigurationProductEffect> = mutableEvents.asSharedFlow()

    init {

        // The navigation arguments are applied before the load below starts, because the load
        // reads productName back out of state.
        val navArgs = NotificationsConfigurationProductDestination.argsFrom(savedStateHandle)
        mutableState.update {
            it.copy(
                productName = navArgs.productName,
                selectedOptionsList = navArgs.selectedOptionsList,
                allOptionsList = navArgs.allOptionsList,
            )
        }

        viewModelScope.launch {
            mutableState.update { it.copy(isLoading = true) }

            // The product name passed here is the one just copied from the navigation arguments.
            val notificationPreferencesResult = getNotificationPreferencesUseCase(
                state.value.productName
            )

            // Any result that is not Success takes the failure branch, so the loading flag is
            // cleared on both paths.
            if (notificationPreferencesResult is Success) {
                mutableState.update {
                    it.copy(
                        notificationsConfigs = notificationPreferencesResult.value.products.toMutableList(),
                        isLoading = false,
                    )
                }
            } else {
                mutableState.update {
                    it.copy(
                        failure = notificationPreferencesResult.failureOrNull(),
                        isLoading = false,
                    )
                }
            }
        }
    }

    fun onEvent(event: NotificationsConfigurationProductEvent) {
        // Each event runs in its own coroutine on viewModelScope, so a Save suspends there without
        // blocking later toggle or select events.
        viewModelScope.launch {
            when (event) {
                is NotificationsConfigurationProductEvent.ToggleEnabled -> {
                    // event.position must index an existing config; otherwise the list access
                    // throws IndexOutOfBoundsException.
                    mutableState.update {
                        it.copy(
                            notificationsConfigs = replaceItemAt(
                                updatedItem = mutableState.value.notificationsConfigs[event.position].copy(isEnabled = event.isEnabled),
                                position = event.position
                            )
                        )
                    }
                }

                is NotificationsConfigurationProductEvent.SelectOption -> {
                    mutableState.update {
                        it.copy(
                            notificationsConfigs = replaceItemAt(
                                updatedItem = mutableState.value.notificationsConfigs[event.position].copy(optionSelected = event.isSelected),
                                position = event.position
                            )
                        )
                    }
                }

                is NotificationsConfigurationProductEvent.Save -> {
                    updateNotificationPreferences()
                }
            }
        }
    }

    // Returns a copy of the current configs with the item at [position] replaced.
    private fun replaceItemAt(
        updatedItem: NotificationConfig,
        position: Int
    ): List<NotificationConfig> {
        return mutableState.value.notificationsConfigs.toMutableList().also {
            it[position] = updatedItem
        }
    }

    /**
     * Sends the configs as they stand in state at call time, including every toggle and selection
     * made so far.
     */
    private suspend fun updateNotificationPreferences() {
        val result = updateNotificationPreferencesUseCase(
            NotificationPreferences(mutableState.value.notificationsConfigs)
        )

        // A result that is neither Success nor Failure emits no effect.
        if (result is Success) {
            mutableEvents.emit(NotificationsConfigurationProductEffect.PreferencesUpdated)
        } else if (result is Failure) {
            val error = result.error
            // The failure's messageId is wrapped as a string resource, so the UI resolves the text
            // itself.
            mutableEvents.emit(NotificationsConfigurationProductEffect.ShowMessage(UiText.StringResource(error.messageId)))
        }
    }
}
