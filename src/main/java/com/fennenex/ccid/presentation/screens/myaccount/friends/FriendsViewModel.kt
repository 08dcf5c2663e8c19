/*
 * Runs the friends screen. On creation it loads friendship info and then marks friend requests as
 * seen. It answers UI events by accepting or rejecting a request, revealing more requests, or
 * deleting a friend. All screen state is one StateFlow that is replaced through copy updates,
 * while one-off messages such as errors and deletion notices go out on a SharedFlow. Loading
 * resets the per-request status lists and shows the first three requests, and later status changes
 * index into those lists by position.
 */
package com.fennenex.ccid.presentation.screens.myaccount.friends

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
import unnamed.AppInfo
import unnamed.ConfirmFriendshipRequestParams
import unnamed.ConfirmFriendshipRequestUseCase
import unnamed.DeleteFriendshipUseCase
import unnamed.Failure
import unnamed.FriendRequest
import unnamed.FriendsUiEffect
import unnamed.FriendsUiEvent
import unnamed.FriendsUiState
import unnamed.FriendshipsInfo
import unnamed.GetFriendshipsInfoUseCase
import unnamed.MarkFriendRequestsSeenUseCase
import unnamed.RequestStatus
import unnamed.Success
import unnamed.UiText
import unnamed.data

@HiltViewModel
class FriendsViewModel @Inject constructor(
    private val getFriendshipsInfoUseCase: GetFriendshipsInfoUseCase,
    private val confirmFriendshipRequestUseCase: ConfirmFriendshipRequestUseCase,
    private val markFriendRequestsSeenUseCase: MarkFriendRequestsSeenUseCase,
    private val deleteFriendshipUseCase: DeleteFriendshipUseCase,
    val appInfo: AppInfo
) : ViewModel() {

    private val _uiState = MutableStateFlow(FriendsUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an effect emitted while nothing collects is lost. While collectors
     * exist, emit suspends until they receive it.
     */
    private val _effects = MutableSharedFlow<FriendsUiEffect>()
    val effects = _effects.asSharedFlow()

    init {
        // Both calls run in one coroutine, so requests are marked seen only after the load
        // finishes, whether it succeeded or failed.
        viewModelScope.launch {
            loadFriendshipsInfo()
            markFriendRequestsSeen()
        }
    }

    /**
     * The accept flag picks the status list that setItemStatus writes: the sent list when true,
     * the received list when false. The position must fall inside the list sized at load time. The
     * entry moves to LOADING, then to SUCCESS, or back to NEUTRAL after the error effect.
     */
    private suspend fun confirmFriendshipRequest(friendRequest: FriendRequest, accept: Boolean, position: Int) {
        val request = ConfirmFriendshipRequestParams(friendRequest.requestId, accept)
        setItemStatus(RequestStatus.LOADING, accept, position)
        when (val result = confirmFriendshipRequestUseCase(request)) {
            is Success -> setItemStatus(RequestStatus.SUCCESS, accept, position)
            is Failure -> {
                val message = UiText.StringResource(result.error.messageId)
                _effects.emit(FriendsUiEffect.ShowConfirmRequestError(message))
                setItemStatus(RequestStatus.NEUTRAL, accept, position)
            }
        }
    }

    private suspend fun deleteFriendship(id: String) {
        when (val result = deleteFriendshipUseCase(id)) {
            is Success -> {
                _effects.emit(FriendsUiEffect.FriendshipDeleted)
                // The filtered list is built from the current friends. The update below copies it
                // into the stored info, so a null friendshipsInfo stays null.
                val friendListState = uiState.value.friendshipsInfo?.friends?.filter { friend -> friend.id != id } ?: emptyList()

                _uiState.update {
                    it.copy(
                        friendshipsInfo = it.friendshipsInfo?.copy(friends = friendListState)
                    )
                }
            }

            is Failure -> {
                val message = UiText.StringResource(result.error.messageId)
                _effects.emit(FriendsUiEffect.ShowDeleteFriendshipError(message))
            }
        }
    }

    private suspend fun loadFriendshipsInfo() {
        _uiState.update { it.copy(isLoading = true) }
        // On failure only the error and the loading flag change, and any previously loaded
        // friendshipsInfo is kept.
        when (val result = getFriendshipsInfoUseCase(Unit)) {
            is Success -> {
                // applyFriendshipsInfo reads only its argument, so it can run before the info
                // itself is stored.
                applyFriendshipsInfo(result.data)
                _uiState.update { it.copy(friendshipsInfo = result.data, isLoading = false) }
            }

            is Failure -> _uiState.update { it.copy(friendshipsInfoError = result.error, isLoading = false) }
        }
    }

    private suspend fun markFriendRequestsSeen() {
        markFriendRequestsSeenUseCase(Unit)
    }

    /**
     * For example, with 5 requests and 3 shown, friendsShown becomes 3 and shownList becomes
     * take(6), which is all 5. Once every request is shown, only friendsShown is refreshed.
     * friendsShown holds the count from before the reveal.
     */
    private fun showMoreRequests() {
        val shownList = _uiState.value.shownList.toMutableList()
        val friendsList = _uiState.value.friendshipsInfo?.friendRequests ?: emptyList()

        _uiState.update {
            it.copy(
                friendsShown = shownList.size
            )
        }

        // Reveal up to 3 more requests
        if (friendsList.size > shownList.size) {
            // This reads friendsShown just after the update above set it to the current shown
            // count.
            _uiState.update {
                it.copy(
                    shownList = friendsList.take(_uiState.value.friendsShown + 3)
                )
            }
        }
    }

    private fun applyFriendshipsInfo(info: FriendshipsInfo) {
        val items = info.friendRequests
        // Reset requests status list
        _uiState.update {
            // Both status lists get one NEUTRAL entry per received request, so positions line up
            // with friendRequests indexes.
            it.copy(
                receivedRequestsStatus = MutableList(items.size) { RequestStatus.NEUTRAL },
                sentRequestsStatus = MutableList(items.size) { RequestStatus.NEUTRAL }
            )
        }
        // Show 3 or maximum available
        val itemsShown = if (info.friendRequests.size > 3) {
            info.friendRequests.take(3)
        } else {
            items
        }
        // Set available info
        _uiState.update {
            it.copy(
                shownList = itemsShown,
                friendsShown = itemsShown.size
            )
        }
    }

    /**
     * Each event starts its own coroutine, so events that arrive in quick succession can overlap.
     */
    fun onEvent(event: FriendsUiEvent) {
        viewModelScope.launch {
            when (event) {
                is FriendsUiEvent.ConfirmFriendshipRequest -> {
                    confirmFriendshipRequest(event.friendRequest, event.isAccepted, event.index)
                }

                is FriendsUiEvent.ShowMoreRequests -> {
                    showMoreRequests()
                }

                is FriendsUiEvent.DeleteFriendship -> {
                    deleteFriendship(event.id)
                }
            }
        }
    }

    /**
     * Copies the chosen status list, replaces one entry and stores the copy in the matching field.
     * A position outside the list throws IndexOutOfBoundsException.
     */
    private fun setItemStatus(status: RequestStatus, sent: Boolean, position: Int) {
        val list =
            if (sent) _uiState.value.sentRequestsStatus.toMutableList() else _uiState.value.receivedRequestsStatus.toMutableList()
        list[position] = status
        list.toList()
        _uiState.update {
            if (sent) {
                it.copy(sentRequestsStatus = list)
            } else {
                it.copy(receivedRequestsStatus = list)
            }
        }
    }
}
