/*
 * Exposes login status and the current user to screens as LiveData. Login status starts from
 * SubscriptionManager's registered flag and is then updated by a listener added in init and
 * removed in onCleared. The user is filled from legacyCcidHelper's user flow for as long as
 * viewModelScope lives.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennenex.ccid.domain.user.model.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
open class BaseViewModel2 @Inject constructor(private val legacyCcidHelper: LegacyCcidHelper) : ViewModel() {

    var isActive = false

    /**
     * Although lazy, this is created during construction, because loggedIn below reads it straight
     * away.
     */
    private val loggedInState by lazy {
        MutableLiveData(SubscriptionManager.getInstance().isRegistered)
    }

    val loggedIn: LiveData<Boolean> = loggedInState

    private val userMutable = MutableLiveData<User>()
    val user: LiveData<User> = userMutable

    private val userLoginListener = object : SubscriptionManager.SubscriptionListener {
        override fun onRegisteredChanged(registered: Boolean) {
            isActive = !registered
            // Subscription changes may arrive off the main thread.
            loggedInState.postValue(registered)
        }
    }

    init {
        SubscriptionManager.addListener(userLoginListener)
        observeUserLogin()
    }

    override fun onCleared() {
        SubscriptionManager.removeListener(userLoginListener)
        super.onCleared()
    }

    private fun observeUserLogin() {
        viewModelScope.launch {
            // Null users are skipped, so user keeps the last non-null value after a null emission.
            legacyCcidHelper.user.collect { user ->
                if (user != null) {
                    userMutable.value = user
                }
            }
        }
    }
}
