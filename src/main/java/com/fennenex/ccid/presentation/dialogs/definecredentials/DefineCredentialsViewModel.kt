/*
 * Runs a credential-definition dialog through three steps. All input is kept in one state flow,
 * and one-off effects such as closing, errors and success go out through a shared flow. Each event
 * runs in its own coroutine in viewModelScope, so a suspending event does not hold up later ones.
 * Text input and visibility toggles only rewrite state, and Next checks the email before moving
 * on. Save checks the name and password, may update the user's email, then creates the password
 * and records locally that one is defined, with a loading flag set around this work.
 */
package com.fennenex.ccid.presentation.dialogs.definecredentials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.AuthError
import unnamed.CheckEmailValidationUseCase
import unnamed.CheckPasswordUseCase
import unnamed.CreateUserPasswordUseCase
import unnamed.CredentialsForm
import unnamed.DefineCredentialsEffect
import unnamed.DefineCredentialsEvent
import unnamed.DefineCredentialsState
import unnamed.DefineStep
import unnamed.UiMessage.ErrorMessage
import unnamed.Failure
import unnamed.Success
import unnamed.PasswordCheckParams
import unnamed.UpdateLocalIsPasswordDefinedUseCase
import unnamed.UpdateUserParams
import unnamed.UpdateUserUseCase

class DefineCredentialsViewModel(
    private val updateUserUseCase: UpdateUserUseCase,
    private val checkEmailValidationUseCase: CheckEmailValidationUseCase,
    private val createUserPasswordUseCase: CreateUserPasswordUseCase,
    private val updateLocalIsPasswordDefinedUseCase: UpdateLocalIsPasswordDefinedUseCase,
    private val checkPasswordUseCase: CheckPasswordUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(DefineCredentialsState())
    val uiState: StateFlow<DefineCredentialsState> = _state.asStateFlow()

    /**
     * With no replay and no buffer, emit waits until current collectors receive an effect, and an
     * effect emitted while nothing collects is lost.
     */
    private val _effects = MutableSharedFlow<DefineCredentialsEffect>()
    val effects: SharedFlow<DefineCredentialsEffect> = _effects.asSharedFlow()

    /**
     * This is read fresh on each access, so it reflects the state at the moment of use, not at the
     * moment the event arrived.
     */
    private val currentForm: CredentialsForm
        get() = _state.value.form

    fun onEvent(event: DefineCredentialsEvent) {
        viewModelScope.launch {
            when (event) {
                is DefineCredentialsEvent.EmailChanged -> _state.update { it.copy(email = event.value) }
                is DefineCredentialsEvent.NameChanged -> {
                    _state.update {
                        it.copy(
                            form = currentForm.copy(name = event.value)
                        )
                    }
                }

                is DefineCredentialsEvent.PasswordChanged -> {
                    _state.update {
                        it.copy(
                            form = currentForm.copy(password = event.value)
                        )
                    }
                }

                is DefineCredentialsEvent.TogglePasswordVisibility -> {
                    _state.update {
                        it.copy(
                            form = currentForm.copy(
                                passwordVisible = !it.form.passwordVisible
                            )
                        )
                    }
                }

                is DefineCredentialsEvent.ToggleConfirmVisibility -> {
                    _state.update {
                        it.copy(
                            form = currentForm.copy(
                                confirmVisible = !it.form.confirmVisible
                            )
                        )
                    }
                }

                is DefineCredentialsEvent.Next -> {
                    // A null email is checked as an empty string. On failure the step stays put
                    // and only the error is set, and a later successful Next here does not clear
                    // that error.
                    val isEmailValid =
                        checkEmailValidationUseCase(_state.value.email.orEmpty())
                    if (isEmailValid) {
                        _state.update { it.copy(step = DefineStep.PASSWORD) }
                    } else {
                        _state.update { it.copy(error = AuthError.INVALID_EMAIL) }
                    }
                }

                is DefineCredentialsEvent.ShowEmailStep -> {
                    _state.update { it.copy(step = DefineStep.EMAIL) }
                }

                is DefineCredentialsEvent.Back -> {
                    _state.update {
                        // INITIAL is the lowest step, so Back there changes nothing. For example,
                        // PASSWORD goes to EMAIL, and a second Back goes to INITIAL.
                        val next = when (uiState.value.step) {
                            DefineStep.EMAIL -> DefineStep.INITIAL
                            DefineStep.PASSWORD -> DefineStep.EMAIL
                            DefineStep.INITIAL -> DefineStep.INITIAL
                        }
                        it.copy(step = next)
                    }
                }

                is DefineCredentialsEvent.Close -> {
                    // Closing is only signalled to the UI as an effect, and state is left
                    // unchanged.
                    _effects.emit(DefineCredentialsEffect.Close)
                }

                DefineCredentialsEvent.Save -> saveDefinition()
            }
        }
    }

    /**
     * The password check gates the whole save. A Failure stores its error in state and shows it,
     * while any other result that is not Success returns quietly. Both exits happen before loading
     * is set.
     */
    private suspend fun saveDefinition() {
        val params = PasswordCheckParams(currentForm.name, currentForm.password)
        val isValid = checkPasswordUseCase(params)
        if (isValid is Failure) {
            _state.update { it.copy(error = isValid.error) }
            _effects.emit(DefineCredentialsEffect.ShowError(ErrorMessage(messageId = isValid.error.messageId)))
            return
        }
        if (isValid !is Success) return
        _state.update { it.copy(loading = true) }

        // Without an email only the password is created
        val email = _state.value.email ?: return createPassword()
        // The name is always sent as an empty string, and only the email comes from state. On
        // failure loading is cleared here, because createPassword, which would otherwise clear it,
        // is not reached.
        val updateUserParams = UpdateUserParams(email = email, name = "")
        val result = updateUserUseCase(updateUserParams)
        if (result is Failure) {
            _effects.emit(DefineCredentialsEffect.ShowError(ErrorMessage(messageId = result.error.messageId)))
            _state.update { it.copy(loading = false, error = result.error) }
        } else {
            createPassword()
        }

    }

    private suspend fun createPassword() {
        // With no password typed, no call is made and no effect is sent, yet loading is still
        // cleared below.
        currentForm.password?.let {
            val result = createUserPasswordUseCase(it)
            if (result is Success) {
                _effects.emit(DefineCredentialsEffect.PasswordCreated)
                // The local flag is written only after the PasswordCreated effect has been
                // emitted.
                updateLocalIsPasswordDefinedUseCase(true)
            } else if (result is Failure) {
                _effects.emit(DefineCredentialsEffect.ShowError(ErrorMessage(messageId = result.error.messageId)))
            }
        }
        // Every path through this method reaches this line, which ends the loading started in
        // saveDefinition for both the no-email route and the updated-email route.
        _state.update { it.copy(loading = false) }


    }

}
