package unnamed

import androidx.lifecycle.LiveData
import com.fennenex.afinadorlite.BuildConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The settings tab's state: whether the user is registered (Pro), and whether debug options may show. */
@HiltViewModel
class HelpPreferencesViewModel @Inject constructor(legacyCcidHelper: LegacyCcidHelper) :
    BaseViewModel2(legacyCcidHelper) {

    val loginState: LiveData<Boolean> get() = loggedIn

    fun isDebugEnabled() = BuildConfig.DEBUG
}
