/*
 * Runs social sign-in for the UI and reports through two flows: state holds which provider buttons
 * show, and events carries one-off login outcomes. Construction launches the Facebook visibility
 * check. Login requests arrive through onEvent, which picks a Session and launches the use case in
 * viewModelScope. Success emits a user event, and failure emits a message event built from the
 * error's message id.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SocialLoginViewModel @Inject constructor(
    val appInfo: AppInfo,
    private val performSocialLoginUseCase: PerformSocialLoginUseCase,
    private val getFacebookLoginVisibilityUseCase: GetFacebookLoginVisibilityUseCase
) : ViewModel() {

    private val mutableState = MutableStateFlow(SocialLoginState())
    val state: StateFlow<SocialLoginState> = mutableState.asStateFlow()

    /**
     * Has no replay or buffer, so events emitted while nothing collects are lost.
     */
    private val mutableEvents = MutableSharedFlow<LoginResult>()
    val events: SharedFlow<LoginResult> = mutableEvents.asSharedFlow()

    init {
        checkFacebookLoginVisibility()
    }

    /**
     * Each call launches its own coroutine, so repeated calls may run several logins at once.
     */
    fun login(handler: SocialLoginHandler, session: Session) {
        viewModelScope.launch {
            performSocialLoginUseCase.execute(
                SocialLoginParams(session, handler)
            ).let { result ->
                when (result) {
                    is OkResult -> mutableEvents.emit(
                        ChatEvent.UserEvent(result.value.user)
                    )
                    is ErrorResult -> mutableEvents.emit(
                        ChatEvent.MessageEvent(
                            UiText.MessageId(result.error.messageId)
                        )
                    )
                    // A null result emits nothing.
                    null -> Unit
                }
            }
        }
    }

    fun onEvent(event: SocialLoginAction) {
        when (event) {
            is SocialLoginAction.SignInAction -> login(event.socialLoginHandler, Session.APPLE)
            is SocialLoginAction.LinkAccountAction -> login(event.socialLoginHandler, Session.FACEBOOK)
            is SocialLoginAction.SignUpAction -> login(event.socialLoginHandler, Session.GOOGLE)
        }
    }

    /**
     * Every run sets isGoogleVisible to false, whatever it held, and keeps the other state fields
     * from the current value.
     */
    fun checkFacebookLoginVisibility() {
        viewModelScope.launch {
            val isFacebookVisible = getFacebookLoginVisibilityUseCase.execute(Unit)
            mutableState.emit(
                mutableState.value.copy(
                    isFacebookVisible = isFacebookVisible,
                    isGoogleVisible = false
                )
            )
        }
    }

}
