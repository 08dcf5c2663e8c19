/*
 * Keeps the state of a sessions screen: on creation it loads the sessions, and onEvent starts
 * single or bulk deletes in viewModelScope. Each operation raises isLoading, awaits its use case,
 * then lowers isLoading. It then either rewrites the session list or records or reports the error.
 * Lasting data lives in uiState, while delete outcomes are also sent as events on eventFlow.
 */
package unnamed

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
class MyDevicesViewModel @Inject constructor(
    private val getAllSessionsUseCase: ProfilePasswordUseCase,
    private val deleteSessionUseCase: RepositoryRequestUseCase,
    private val deleteAllSessionsUseCase: @JvmSuppressWildcards UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>>
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(MyDevicesState())
    val uiState = _uiState.asStateFlow()

    /**
     * Created with no replay, so an event emitted while nothing collects is lost.
     */
    private val _eventFlow = MutableSharedFlow<MyDevicesEvent>()
    val eventFlow =  _eventFlow.asSharedFlow()

    init {
        viewModelScope.launch {
            // Set before the first suspend, so the loading state shows from the start.
            _uiState.update { it.copy(isLoading = true) }
            getSessions()
        }
    }

    /**
     * Both branches lower isLoading; a failure keeps the old sessions and stores the error in
     * state instead of emitting an event.
     */
    private suspend fun getSessions() {
        when (val result = getAllSessionsUseCase.execute(Unit)) {
            is ErrorResult -> {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = result.error
                    )
                }
            }
            is OkResult -> {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        sessions = result.value.sortedWith(SessionLastActiveComparator())
                    )
                }
            }
        }
    }

    /**
     * index must lie within the current sessions list. The session is read before the use case
     * suspends, so the later removal targets that same entry.
     */
    private suspend fun deleteSession(index: Int) {
        _uiState.update { it.copy(isLoading = true) }

        val session = _uiState.value.sessions[index]
        val result = deleteSessionUseCase.execute(DeleteSessionParams(session.id))
        when(result) {
            is ErrorResult -> {
                _uiState.update { it.copy(isLoading = false) }

                // Failures go out only as an event; the state keeps its list and gains no error.
                _eventFlow.emit(MyDevicesEvent.DeleteSessionError(
                    UiText.StringRes(result.error.messageId)
                ))
            }
            is OkResult -> {
                // The removal happens only after the delete succeeds, so on error the list stays
                // unchanged. The session itself is removed, as another delete may have moved it.
                val list = _uiState.value.sessions.toMutableList()
                list.remove(session)

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        sessions = list.toList()
                    )
                }

                _eventFlow.emit(MyDevicesEvent.SessionDeleted(session.id))
            }
        }
    }

    private suspend fun deleteAllSessions() {
        _uiState.update { it.copy(isLoading = true) }

        val result = deleteAllSessionsUseCase.execute(Unit)
        when (result) {
            is ErrorResult -> {
                _uiState.update { it.copy(isLoading = false) }

                _eventFlow.emit(MyDevicesEvent.ShowError(
                    UiText.StringRes(result.error.messageId)
                ))
            }
            is OkResult -> {
                // Only the current session is kept; with none marked current, none is left.
                val list = _uiState.value.sessions

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        sessions = listOfNotNull(list.firstOrNull { session -> session.isCurrent })
                    )
                }

                _eventFlow.emit(MyDevicesEvent.AllSessionsDeleted)
            }
        }
    }

    /**
     * Puts the current session first. For o1 current and o2 not, compareValues(false, true) is -1,
     * so o1 sorts ahead. sortedWith is stable, so other sessions keep the order the use case
     * returned.
     */
    private class SessionLastActiveComparator : Comparator<Session2> {
        override fun compare(o1: Session2, o2: Session2): Int {
            return compareValues(o2.isCurrent, o1.isCurrent)
        }
    }

    /**
     * Each action runs in its own coroutine, so overlapping actions can interleave at their
     * suspend points.
     */
    fun onEvent(event: MyDevicesAction) {
        viewModelScope.launch {
            when(event) {
                is MyDevicesAction.DeleteSession -> deleteSession(event.index)
                is MyDevicesAction.DeleteAllSessions -> deleteAllSessions()
            }
        }
    }
}
