package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fennenex.ccid.domain.user.model.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/** CcidActivity's view model factory: the activity's own (Hilt's) factory. */
typealias ViewModelFactory = ViewModelProvider.Factory

/** What CcidActivity shows: nothing while the stored user loads, then the log-in or the account graph. */
data class CcidState(val isLoading: Boolean = true, val user: User? = null)

@HiltViewModel
class CcidViewModel @Inject constructor(
    val appInfo: AppInfo,
    getLocalUserUseCase: GetLocalUserUseCase,
) : ViewModel() {
    val state = flow {
        getLocalUserUseCase(Unit).collect { emit(CcidState(isLoading = false, user = it.getOrNull())) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, CcidState())
}

/** The account screens' theme. */
@Composable
fun CcidTheme(content: @Composable () -> Unit) =
    MaterialTheme(colorScheme = lightColorScheme(primary = Color(0xFF2E7D32)), content = content)
