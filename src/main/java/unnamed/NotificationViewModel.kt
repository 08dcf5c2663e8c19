package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotificationViewModel(
    val appInfo: AppInfo,
    private val getNotificationsUseCase: GetNotificationsUseCase,
    private val updateNotificationsSeen: UpdateNotificationsSeenUseCase
) : BaseViewModel() {

    private val _state = MutableStateFlow(NotificationState())
    val stateFlow: StateFlow<NotificationState> = _state

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped.
     */
    private val _eventFlow = MutableSharedFlow<NotificationUiEvent>()
    val eventFlow: SharedFlow<NotificationUiEvent> = _eventFlow.asSharedFlow()

    init {
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isLoading = true
                )
            }

            getNotifications(
                notificationParams = NotificationsRequest(appInfo.appConfig.ccidApp),
                updateError = { error ->
                    _state.update { it.copy(error = error, isLoading = false) }
                })
        }
    }

    private suspend fun getNotifications(
        notificationParams: NotificationsRequest,
        updateError: suspend (LoginErrorCode) -> Unit
    ) {
        getNotificationsUseCase.execute(notificationParams).apply {
            when (this) {
                is Result.OkResult -> {
                    _state.update {
                        it.copy(
                            notifications = it.notifications + this.value.getNotifications(),
                            notificationList = this.value,
                            error = null,
                            actionError = null,
                            isLoading = false
                        )
                    }
                    // Must follow the update: it reads notificationList from state, so only the
                    // page just loaded is marked seen.
                    this@NotificationViewModel.markUnseenAsSeen()
                }

                is Result.ErrorResult -> updateError(this.error)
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

                    getNotifications(
                        notificationParams = NotificationsRequest(
                            ccid = appInfo.appConfig.ccidApp,
                            accountId = _state.value.notificationList?.getAccountId()
                        ),
                        updateError = { error ->
                            _eventFlow.emit(NotificationUiEvent.OnError(UiText.StringResource(error.messageId)))
                            _state.update { it.copy(actionError = error) }
                        })

                    // Runs after both success and error, since getNotifications returns only when
                    // the request is done.
                    _state.update {
                        it.copy(
                            isUpdating = false
                        )
                    }
                }
            }
        }
    }

    private suspend fun markUnseenAsSeen() {
        _state.value.notificationList?.let { notificationList ->
            val ids = notificationList.getNotifications().filter { notification ->
                notification.seenStatus == SeenStatus.UNSEEN
            }.map { it.getId() }

            // Skips the call when this page has no unseen items.
            if (ids.isNotEmpty()) {
                updateNotificationsSeen.execute(
                    input = UpdateNotificationsSeenInput(
                        notificationIds = ids,
                        seenStatus = SeenStatus.SEEN
                    )
                )
            }
        }
    }
}
