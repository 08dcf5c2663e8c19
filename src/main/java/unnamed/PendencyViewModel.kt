/*
 * Loads deletion warnings once on creation and keeps the screen state in a single StateFlow, which
 * the UI reads as uiState. Every change goes through mutableState.update with a copy, so
 * coroutines running at once each apply their change to the latest state. The init block sets the
 * loading flag before fetching, and getDeletionWarnings clears it on both success and failure,
 * filling either the warning fields or an error code. onEvent turns user actions into flag
 * changes, and two of them reset a related flag: toggling the confirm checkbox clears dismissed,
 * and changing the checked items clears confirmed.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PendencyViewModel @Inject constructor(
    private val getDeletionWarningsUseCase: DeletionWarningsUseCase,
    val appInfo: AppInfo,
) : BaseViewModel() {

    private val mutableState: MutableStateFlow<PendencyUiState> =
        MutableStateFlow(PendencyUiState())

    val uiState: StateFlow<PendencyUiState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            mutableState.update { state ->
                state.copy(isLoading = true)
            }
            getDeletionWarnings()
        }
    }

    suspend fun getDeletionWarnings() {
        when (val result = getDeletionWarningsUseCase(Unit)) {
            is OkResult -> mutableState.update { state ->
                val deletionWarnings = result.value.warnings ?: emptyList()
                // A null warnings list has become an empty one here, so hasErrorItems then comes
                // out false.
                state.copy(
                    deletionWarnings = deletionWarnings,
                    hasMore = result.value.hasMore,
                    isConfirmed = result.value.deletionAllowed,
                    isLoading = false,
                    hasErrorItems = deletionWarnings.any { it.status == PendencyStatus.ERROR },
                )
            }

            else -> mutableState.update { state ->
                state.copy(
                    isLoading = false,
                    error = result.toLoginErrorCode(),
                )
            }
        }
    }

    fun onEvent(event: PendencyEvent) {
        viewModelScope.launch {
            when (event) {
                PendencyEvent.Confirm -> mutableState.update { state ->
                    state.copy(confirmed = true)
                }

                is PendencyEvent.ConfirmToggled -> mutableState.update { state ->
                    state.copy(isConfirmChecked = event.checked, dismissed = false)
                }

                PendencyEvent.Dismiss -> mutableState.update { state ->
                    state.copy(dismissed = true)
                }

                is PendencyEvent.ItemsChanged -> mutableState.update { state ->
                    state.copy(itemsChecked = event.checked, confirmed = false)
                }
            }
        }
    }
}
