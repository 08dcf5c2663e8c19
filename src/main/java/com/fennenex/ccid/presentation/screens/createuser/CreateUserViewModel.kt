/*
 * Backs a sign-up screen: it keeps the form fields, per-field errors and a loading flag in a
 * StateFlow, and sends one-shot outcomes (success or a message) on a SharedFlow. The UI sends
 * every interaction through onEvent. Field edits store the new value and clear matching errors.
 * The validate events call checkPasswordUseCase, and Submit builds CreateAccountParams from the
 * current state. The three social login events call performSocialLoginUseCase.
 */
package com.fennenex.ccid.presentation.screens.createuser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.AppInfo
import unnamed.CheckPasswordUseCase
import unnamed.CountryCode
import unnamed.CreateAccountParams
import unnamed.CreateUserEffect
import unnamed.CreateUserEvent
import unnamed.CreateUserState
import unnamed.CreateUserUseCase
import unnamed.ErrorCode
import unnamed.Failure
import unnamed.PasswordCheck
import unnamed.PerformSocialLoginUseCase
import unnamed.SocialLoginCredentials
import unnamed.SocialLoginParams
import unnamed.SocialNetwork
import unnamed.Success
import unnamed.UiText

class CreateUserViewModel(
    val appInfo: AppInfo,
    private val createUserUseCase: CreateUserUseCase,
    private val performSocialLoginUseCase: PerformSocialLoginUseCase,
    private val checkPasswordUseCase: CheckPasswordUseCase
) : ViewModel() {
    /**
     * Single source of truth for the form; changes go through update, which applies each copy
     * atomically against the latest value.
     */
    private val mutableState = MutableStateFlow(
        CreateUserState()
    )

    val state: StateFlow<CreateUserState> = mutableState.asStateFlow()

    /**
     * Created with no replay and no extra buffer, so emit suspends until current collectors take
     * the effect, and an effect emitted while nothing collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<CreateUserEffect>()

    val events: SharedFlow<CreateUserEffect> = eventChannel.asSharedFlow()

    /**
     * The loading flag is set before the fields are read, and both result branches clear it. The
     * fields are read from the state as it stands when Submit runs.
     */
    private suspend fun createNewAccount() {
        mutableState.update { it.copy(isLoading = true) }

        val name = mutableState.value.name.orEmpty()
        val email = mutableState.value.email.orEmpty()
        val password = mutableState.value.password.orEmpty()
        val passwordConfirmation = mutableState.value.confirmPassword.orEmpty()
        val birthDate = mutableState.value.birthDate

        val params = CreateAccountParams(
            name, email, password, passwordConfirmation,
            birthDate, CountryCode.fromLocale(Locale.getDefault())
        )

        when (val result = createUserUseCase.execute(params)) {
            is Success -> {
                mutableState.update { it.copy(passwordError = null, isLoading = false) }
                eventChannel.emit(CreateUserEffect.Success)
            }

            is Failure -> {
                val error = result.error
                val message = UiText.StringResource(error.messageId)

                // The failure code is written to both password error slots. Name and email edits
                // later clear passwordError only when it holds their own codes.
                mutableState.update {
                    it.copy(
                        passwordError = error,
                        confirmPasswordError = error,
                        isLoading = false,
                    )
                }
                eventChannel.emit(CreateUserEffect.ShowMessage(message))
            }
        }
    }

    /**
     * Starts its own coroutine, so the calling onEvent coroutine ends at once. No loading state is
     * shown here, and the outcome is reported only as an effect.
     */
    private fun login(credentials: SocialLoginCredentials, provider: SocialNetwork) {

        viewModelScope.launch {

            val result = performSocialLoginUseCase.execute(
                SocialLoginParams(provider, credentials)
            )

            when (result) {
                is Success -> {
                    eventChannel.emit(CreateUserEffect.Success)
                }

                is Failure -> {
                    eventChannel.emit(CreateUserEffect.ShowMessage(UiText.StringResource(result.error.messageId)))
                }
            }
        }
    }

    /**
     * Each call launches a separate coroutine in viewModelScope, which runs on the main
     * dispatcher. Branches that never suspend therefore finish before onEvent returns.
     */
    fun onEvent(event: CreateUserEvent) {
        viewModelScope.launch {
            when (event) {
                is CreateUserEvent.NameChanged -> {
                    // passwordError also carries non-password codes set by a failed submit, so
                    // each field edit clears it only for its own codes.
                    if (mutableState.value.passwordError == ErrorCode.INVALID_NAME) {
                        mutableState.update { it.copy(passwordError = null) }
                    }
                    mutableState.update { it.copy(name = event.value) }
                }

                is CreateUserEvent.EmailChanged -> {
                    // Both email codes are cleared, so a duplicate-email failure goes away as soon
                    // as the address is edited.
                    if (mutableState.value.passwordError == ErrorCode.INVALID_EMAIL ||
                        mutableState.value.passwordError == ErrorCode.DUPLICATED_EMAIL
                    ) {
                        mutableState.update { it.copy(passwordError = null) }
                    }
                    mutableState.update { it.copy(email = event.value) }
                }

                is CreateUserEvent.LastNameChanged -> {
                    mutableState.update { it.copy(lastName = event.value) }
                }

                is CreateUserEvent.TogglePasswordVisibility -> {
                    mutableState.update { it.copy(isPasswordVisible = !it.isPasswordVisible) }
                }

                is CreateUserEvent.ToggleConfirmPasswordVisibility -> {
                    mutableState.update { it.copy(isConfirmPasswordVisible = !it.isConfirmPasswordVisible) }
                }

                is CreateUserEvent.PasswordChanged -> {
                    if (mutableState.value.passwordError == ErrorCode.INVALID_PASSWORD_SIZE) {
                        mutableState.update { it.copy(passwordError = null) }
                    }
                    mutableState.update { it.copy(password = event.value) }
                }

                is CreateUserEvent.PasswordConfirmationChanged -> {
                    // The error is cleared on any edit after the first one, whatever its code. The
                    // first edit from null leaves an existing error in place.
                    if (mutableState.value.confirmPassword != null) {
                        mutableState.update { it.copy(confirmPasswordError = null) }
                    }
                    mutableState.update { it.copy(confirmPassword = event.value) }
                }

                is CreateUserEvent.TermsChanged -> {

                    mutableState.update { it.copy(termsAccepted = event.value) }
                }

                is CreateUserEvent.ValidatePassword -> {
                    // A password that was never set skips validation and leaves the error as it
                    // is. A blank password clears the error. Otherwise the error becomes whatever
                    // getOrNull returns, so null there also clears it.
                    val password = mutableState.value.password
                    if (password != null) {
                        var errorCode: ErrorCode? = null

                        if (password.isNotBlank()) {
                            errorCode =
                                checkPasswordUseCase.execute(PasswordCheck(password)).getOrNull()
                        }
                        mutableState.update { it.copy(passwordError = errorCode) }
                    }
                }

                is CreateUserEvent.ValidatePasswordConfirmation -> {
                    val confirmPassword = mutableState.value.confirmPassword
                    if (confirmPassword != null) {
                        var errorCode: ErrorCode? = null

                        if (confirmPassword.isNotBlank()) {
                            // Passes both values, so the check can compare the confirmation with
                            // the current password.
                            errorCode =
                                checkPasswordUseCase.execute(
                                    PasswordCheck(mutableState.value.password, confirmPassword)
                                ).getOrNull()
                        }

                        mutableState.update {
                            it.copy(confirmPasswordError = errorCode)
                        }
                    }
                }

                // Called inside this event's coroutine, which suspends until account creation
                // returns.
                CreateUserEvent.Submit -> {
                    createNewAccount()
                }

                is CreateUserEvent.AppleLogin -> {
                    // The three social events differ only in the provider passed to login.
                    login(event.credentials, SocialNetwork.APPLE)
                }

                is CreateUserEvent.FacebookLogin -> {
                    login(event.credentials, SocialNetwork.FACEBOOK)
                }

                is CreateUserEvent.GoogleLogin -> {
                    login(event.credentials, SocialNetwork.GOOGLE)
                }

                else -> {}
            }
        }
    }
}
