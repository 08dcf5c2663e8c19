/*
 * Runs the notifications screen: it loads the first page on creation, appends more pages on
 * request, and marks notifications as seen on the server. Every change goes through _state, which
 * the screen reads via stateFlow, while one-off error messages go out on eventFlow.
 * getNotifications is the shared fetch path for the first load and for later pages. Each success
 * stores the latest page as notificationList, whose cursor drives the next load, and then calls
 * markUnseenAsSeen for that page. A failed first load sets error, while a failed later action sets
 * actionError and emits a message.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationViewModel @Inject constructor(
    val appInfo: AppInfo,
    private val getNotificationsUseCase: GetNotificationsUseCase,
    private val updateNotificationsSeen: UpdateNotificationsSeenUseCase
) : BaseViewModel() {

    private val _state = MutableStateFlow(NotificationState())
    val stateFlow: StateFlow<NotificationState> = _state

    /**
     * No replay is set, so an error event emitted while nothing collects is not kept for later
     * collectors.
     */
    private val _eventFlow = MutableSharedFlow<NotificationEvent>()
    val eventFlow: SharedFlow<NotificationEvent> = _eventFlow.asSharedFlow()

    init {
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isLoading = true
                )
            }

            // The first request has no cursor. On failure it stores the code in error and ends the
            // loading state.
            getNotifications(
                notificationParams = NotificationsRequest(appInfo.appConfig.ccidApp),
                updateError = { error ->
                    _state.update { it.copy(error = error, isLoading = false) }
                })
        }
    }

    /**
     * Runs one page request. updateError lets each caller choose how a failure is shown, since
     * only the success handling is shared.
     */
    private suspend fun getNotifications(
        notificationParams: NotificationsRequest,
        updateError: suspend (LoginErrorCode) -> Unit
    ) {
        getNotificationsUseCase.execute(notificationParams).apply {
            when (this) {
                is OkResult -> {
                    // New items are appended to those already shown, while notificationList is
                    // replaced by this page alone, so it holds only the most recent response.
                    _state.update {
                        it.copy(
                            notifications = it.notifications + this.value.getNotifications(),
                            notificationList = this.value,
                            error = null,
                            actionError = null,
                            isLoading = false
                        )
                    }
                    // Runs after the state update because markUnseenAsSeen reads the page just
                    // stored in notificationList.
                    this@NotificationViewModel.markUnseenAsSeen()
                }

                is ErrorResult -> updateError(this.error)
            }
        }
    }

    fun onEvent(event: NotificationsAction) {
        viewModelScope.launch {
            when (event) {
                NotificationsAction.OnLoadMore -> {
                    _state.update {
                        it.copy(
                            isUpdating = true
                        )
                    }

                    // The cursor comes from the last stored page and is null before any page has
                    // loaded. A failure keeps the shown list, sets actionError and emits an error
                    // event.
                    getNotifications(
                        notificationParams = NotificationsRequest(
                            variant = appInfo.appConfig.ccidApp,
                            cursor = _state.value.notificationList?.getAccountId()
                        ),
                        updateError = { error ->
                            _eventFlow.emit(NotificationEvent.OnError(UiText.StringResource(error.messageId)))
                            _state.update { it.copy(actionError = error) }
                        })

                    // getNotifications suspends until the request finishes, so this clears
                    // isUpdating after both success and failure.
                    _state.update {
                        it.copy(
                            isUpdating = false
                        )
                    }
                }

                NotificationsAction.MarkAllAsSeen -> markAllAsSeen()
            }
        }
    }

    /** The button's mark: every shown unseen notification, on the server and then on the screen. */
    private suspend fun markAllAsSeen() {
        // The ids are captured before the request, so only these items are flipped locally, even
        // if the list grows in the meantime.
        val ids = _state.value.notifications.filter { it.seen == SeenStatus.UNSEEN }.map { it.id }
        _state.update { it.copy(isUpdating = true) }
        // On failure the local seen flags stay as they were and only an error event is emitted.
        when (val result = updateNotificationsSeen.execute(UpdateNotificationsSeenInput2(ids, SeenStatus.SEEN))) {
            is OkResult -> _state.update { state ->
                state.copy(notifications = state.notifications.map { if (it.id in ids) it.copy(seen = SeenStatus.SEEN) else it })
            }
            is ErrorResult -> _eventFlow.emit(NotificationEvent.OnError(UiText.StringResource(result.error.messageId)))
        }
        // Reached after either branch, so isUpdating is cleared whether the request succeeded or
        // failed.
        _state.update { it.copy(isUpdating = false) }
    }

    /**
     * Marks only the latest page's unseen items on the server and leaves the local seen flags in
     * notifications unchanged. No request is sent when the page has no unseen items.
     */
    private suspend fun markUnseenAsSeen() {
        _state.value.notificationList?.let { notificationList ->
            val ids = notificationList.getNotifications().filter { notification ->
                notification.seen == SeenStatus.UNSEEN
            }.map { it.id }

            if (ids.isNotEmpty()) {
                updateNotificationsSeen.execute(
                    input = UpdateNotificationsSeenInput2(
                        notificationIds = ids,
                        seenStatus = SeenStatus.SEEN
                    )
                )
            }
        }
    }
}
