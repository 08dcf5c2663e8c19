/*
 * Runs social sign-in for Apple, Facebook and Google and decides whether the Facebook option is
 * shown. Each provider event passes its credentials to login with the matching SocialProvider.
 * login wraps them in a SocialLoginRequest and runs the use case. It then emits
 * LoginAction.Success with the returned token, or Error with the failure's message resource, on
 * resultFlow. On creation, a second use case decides Facebook visibility, which is written into
 * state.
 */
package com.fennenex.ccid.presentation.screens.login.social

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennenex.ccid.domain.AppInfo
import com.fennenex.ccid.domain.AppResult
import com.fennenex.ccid.domain.FacebookLoginVisibilityUseCase
import com.fennenex.ccid.domain.PerformSocialLoginUseCase
import com.fennenex.ccid.domain.SocialCredentials
import com.fennenex.ccid.domain.SocialLoginRequest
import com.fennenex.ccid.domain.SocialProvider
import com.fennenex.ccid.presentation.util.UiText
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SocialLoginViewModel(
    val appInfo: AppInfo,
    private val performSocialLoginUseCase: PerformSocialLoginUseCase,
    private val getFacebookLoginVisibilityUseCase: FacebookLoginVisibilityUseCase,
) : ViewModel() {
    private val state = MutableStateFlow(SocialLoginState())
    val uiState: StateFlow<SocialLoginState> = state.asStateFlow()

    /**
     * There is no replay, so a login result emitted before the screen starts collecting is not
     * delivered.
     */
    private val resultChannel = MutableSharedFlow<LoginAction>()
    val resultFlow = resultChannel.asSharedFlow()

    /**
     * The visibility check starts as soon as the view model is built, so state is filled without
     * any event from the screen.
     */
    init {
        shouldShowFacebookLogin()
    }

    fun onEvent(event: SocialLoginEvent) {
        when (event) {
            is SocialLoginEvent.Apple -> login(
                event.credentials,
                SocialProvider.APPLE
            )
            is SocialLoginEvent.Facebook -> login(
                event.credentials,
                SocialProvider.FACEBOOK
            )
            is SocialLoginEvent.Google -> login(
                event.credentials,
                SocialProvider.GOOGLE
            )
        }
    }

    /**
     * Each call launches its own coroutine and sets no loading flag, so repeated calls send
     * separate requests.
     */
    fun login(credentials: SocialCredentials, socialProvider: SocialProvider) {
        viewModelScope.launch {
            when (val result = performSocialLoginUseCase(
                SocialLoginRequest(
                    socialProvider,
                    credentials
                )
            )) {
                is AppResult.Success -> resultChannel.emit(LoginAction.Success(result.value.token))
                is AppResult.Failure -> resultChannel.emit(
                    LoginAction.Error(
                        UiText.Resource(
                            result.value.messageId
                        )
                    )
                )
            }
        }
    }

    /**
     * The use case takes Unit as its input and returns the value stored as showFacebookLogin.
     */
    fun shouldShowFacebookLogin() {
        viewModelScope.launch {
            val showFacebookLogin = getFacebookLoginVisibilityUseCase(Unit)
            // The new state is built from the current value, and isLoading is only set to false
            // here, once visibility is known.
            state.emit(
                state.value.copy(
                    showFacebookLogin = showFacebookLogin,
                    isLoading = false
                )
            )
        }
    }
}
