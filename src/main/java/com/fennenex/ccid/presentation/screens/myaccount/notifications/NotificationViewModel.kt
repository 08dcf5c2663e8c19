/*
 * Loads notifications into a StateFlow for the screen and marks unseen items of each loaded page
 * as seen. The first load starts at construction. A Refresh action requests from the stored page's
 * lastId and appends the returned items. Both paths share one fetch that writes success into state
 * and passes failures to a handler supplied by the caller. The first load stores the error in
 * state, while refresh emits an event and sets an alert.
 */
package com.fennenex.ccid.presentation.screens.myaccount.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.ApiResult
import unnamed.AppInfo
import unnamed.GetNotificationsUseCase
import unnamed.MarkSeenParams
import unnamed.MessageText
import unnamed.NotificationAction
import unnamed.NotificationEvent
import unnamed.NotificationMessage
import unnamed.NotificationParams
import unnamed.NotificationState
import unnamed.NotificationStatus
import unnamed.UpdateNotificationsSeenUseCase

class NotificationViewModel(
    val appInfo: AppInfo,
    private val getNotificationsUseCase: GetNotificationsUseCase,
    private val updateNotificationsSeen: UpdateNotificationsSeenUseCase,
) : ViewModel() {

    private val mutableState = MutableStateFlow(NotificationState())
    val state: StateFlow<NotificationState> = mutableState

    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and an
     * event emitted while nothing collects is lost.
     */
    private val mutableEventFlow = MutableSharedFlow<NotificationEvent>()
    val eventFlow: SharedFlow<NotificationEvent> = mutableEventFlow.asSharedFlow()

    init {
        viewModelScope.launch {
            mutableState.update { it.copy(isLoading = true) }

            // No lastId is passed here, unlike in refresh.
            val params = NotificationParams(appName = appInfo.getAppConfig().ccidApp)
            getNotifications(params) { error ->
                mutableState.update { it.copy(isLoading = false, error = error) }
            }
        }
    }

    private suspend fun getNotifications(
        params: NotificationParams,
        updateError: suspend (error: NotificationMessage) -> Unit
    ) {
        // On failure, isLoading and isRefreshing are not changed here, so the caller's handler
        // must reset whatever it set.
        when (val response = getNotificationsUseCase.execute(params)) {
            is ApiResult.Success -> {
                // Append the items of the loaded page to the ones already shown
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        page = response.data,
                        notifications = it.notifications + response.data.items,
                        error = null,
                        alert = null,
                    )
                }
                // Runs after the update so it reads the page just stored; items from earlier pages
                // are not rechecked.
                updateNotificationsSeen()
            }

            is ApiResult.Failure -> {
                updateError(response.error)
            }
        }
    }

    fun onEvent(event: NotificationAction) {
        viewModelScope.launch {
            when (event) {
                NotificationAction.Refresh -> {
                    mutableState.update { it.copy(isRefreshing = true) }

                    val params = NotificationParams(
                        appName = appInfo.getAppConfig().ccidApp,
                        lastId = mutableState.value.page?.lastId
                    )
                    getNotifications(params) { message ->
                        mutableEventFlow.emit(
                            NotificationEvent.Opened(id = MessageText.MessageId(message.messageId))
                        )
                        mutableState.update { it.copy(alert = message) }
                    }

                    // Reached after success or failure, because getNotifications suspends until
                    // the request and handler finish; a thrown exception would skip it.
                    mutableState.update { it.copy(isRefreshing = false) }
                }
            }
        }
    }

    private suspend fun updateNotificationsSeen() {
        // Items with ids 1, 2, 3 and statuses UNSEEN, SEEN, UNSEEN give [1, 3]; a null page or no
        // unseen items sends no request, and the call's result is ignored.
        val notificationIds = mutableState.value.page?.items
            ?.filter { it.status == NotificationStatus.UNSEEN }
            ?.map { it.id }
        if (!notificationIds.isNullOrEmpty()) {
            updateNotificationsSeen.execute(
                MarkSeenParams(
                    ids = notificationIds,
                    status = NotificationStatus.SEEN
                )
            )
        }
    }
}
