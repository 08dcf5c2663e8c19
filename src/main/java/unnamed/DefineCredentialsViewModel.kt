/*
 * Holds the state of a flow that defines the user's email and password, and turns UI events into
 * state changes and one-shot effects. Each event from onEvent runs in its own coroutine in
 * viewModelScope and updates the single CredentialsUiState flow, which the screen reads through
 * uiState. Stages move from INITIAL to EMAIL to PASSWORD. SubmitEmail moves to PASSWORD only when
 * the stored email validates. Save checks the password against its confirmation, then updates the
 * user's email if one is set, and then creates the password; results reach the screen as
 * DefineCredentialsEffect values on events.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DefineCredentialsViewModel @Inject constructor(
    private val updateUserUseCase: UpdateUserUseCase,
    private val checkEmailValidationUseCase: CheckEmailValidationUseCase,
    private val createUserPasswordUseCase: CreateUserPasswordUseCase,
    private val updateLocalIsPasswordDefinedUseCase: UpdateLocalIsPasswordDefinedUseCase,
    private val checkPasswordUseCase: CheckPasswordUseCase,
) : ViewModel() {

    /**
     * Single source of truth for the screen; the input field holds the typed credentials, separate
     * from the top-level email field that SubmitEmail and Save read.
     */
    private val state = MutableStateFlow(CredentialsUiState())
    val uiState: StateFlow<CredentialsUiState> = state.asStateFlow()

    /**
     * Has no replay or buffer, so emit waits for the current collectors, and an effect emitted
     * while nothing collects is dropped.
     */
    private val eventFlow = MutableSharedFlow<DefineCredentialsEffect>()
    val events = eventFlow.asSharedFlow()

    /**
     * Reads the latest state value at each access, so the password update lambdas build on
     * whatever input is current when they run.
     */
    val credentials: CredentialsInput
        get() = state.value.input

    fun onEvent(event: DefineCredentialsEvent) {
        viewModelScope.launch {

            when (event) {
                is DefineCredentialsEvent.BackPressed -> state.update {
                    it.copy(
                        stage = when (uiState.value.stage) {
                            CredentialsStage.EMAIL -> CredentialsStage.INITIAL
                            CredentialsStage.PASSWORD -> CredentialsStage.EMAIL
                            CredentialsStage.INITIAL -> CredentialsStage.INITIAL
                        },
                    )
                }

                DefineCredentialsEvent.Save -> saveDefinition()

                is DefineCredentialsEvent.EmailChanged -> state.update {
                    it.copy(
                        email = event.email
                    )
                }

                is DefineCredentialsEvent.PasswordChanged -> state.update {
                    it.copy(input = credentials.copy(password = event.password))
                }

                is DefineCredentialsEvent.ConfirmText -> state.update {
                    it.copy(input = credentials.copy(passwordConfirmation = event.text))
                }

                is DefineCredentialsEvent.EmailInputChanged -> state.update {
                    it.copy(input = credentials.copy(email = event.email))
                }

                is DefineCredentialsEvent.SubmitEmail -> {
                    // A null email is checked as an empty string, so it counts as invalid unless
                    // the validator accepts empty input.
                    if (checkEmailValidationUseCase(state.value.email.orEmpty())) {
                        // Clears any earlier INVALID_EMAIL error so the password stage starts
                        // without it.
                        state.update { it.copy(stage = CredentialsStage.PASSWORD, error = null) }
                    } else {
                        state.update { it.copy(error = CredentialsError.INVALID_EMAIL) }
                    }
                }

                DefineCredentialsEvent.EditEmail -> state.update {
                    it.copy(stage = CredentialsStage.EMAIL)
                }

                is DefineCredentialsEvent.Dismiss -> eventFlow.emit(DefineCredentialsEffect.Dismissed)

                is DefineCredentialsEvent.TogglePasswordVisibility -> state.update { state ->
                    state.copy(input = credentials.copy(isPasswordVisible = !state.input.isPasswordVisible))
                }

                is DefineCredentialsEvent.ToggleConfirmVisibility -> state.update { state ->
                    state.copy(input = credentials.copy(isConfirmVisible = !state.input.isConfirmVisible))
                }
            }
        }
    }

    private suspend fun saveDefinition(
    ) {
        // If the password and confirmation fail the check, the error is stored and shown, and
        // isLoading is never set, so no loading state has to be undone.
        checkPasswordUseCase(
            PasswordCheck(
                password = credentials.password,
                confirmation = credentials.passwordConfirmation,
            )
        ).fold(
            operationSuccess = {
                state.update { it.copy(isLoading = true) }
                if (state.value.email != null) {
                    // The email is updated before the password is created, so a failed update
                    // stops the flow before any password exists.
                    updateUserUseCase(
                        UpdateUserParams(email = state.value.email, password = "")
                    )
                        .onSuccess {
                            createPassword()
                        }
                        .onError {
                            // The error is both shown as an effect and kept in state, and loading
                            // is cleared because createPassword, which would clear it, is not
                            // reached.
                            eventFlow.emit(DefineCredentialsEffect.ShowError(error.toUiText()))
                            state.update { it.copy(isLoading =  false, error = error) }
                        }

                } else {
                    // With no email to save, only the password is created.
                    createPassword()
                }
            },
            error = {
                state.update { prevState -> prevState.copy(error = error) }
                eventFlow.emit(DefineCredentialsEffect.ShowError(error.toUiText()))
            }
        )
    }

    private suspend fun createPassword() {
        // A null password creates nothing, but loading is still cleared below.
        credentials.password?.let {
            createUserPasswordUseCase(it)
                .onError { eventFlow.emit(DefineCredentialsEffect.ShowError(error.toUiText())) }
                .onSuccess {
                    // The local flag is stored before the effect, so the screen the dialog closes to
                    // reads a user whose password is defined.
                    updateLocalIsPasswordDefinedUseCase(true)
                    eventFlow.emit(DefineCredentialsEffect.PasswordCreated)
                }
        }
        // Runs after either result of password creation, so loading ends on success, on error and
        // when there is no password.
        state.update { it.copy(isLoading = false) }
    }
}
