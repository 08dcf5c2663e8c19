/*
 * Holds the sign-up form state for a registration screen and turns UI events into state changes,
 * account creation and social logins. onEvent is the single entry point, and it handles each event
 * in a coroutine on viewModelScope. Field edits copy new values into the state flow's current
 * state, first clearing any error that belongs to that field. Validation events run the check use
 * case and store its error code. Account creation and the three social logins report success or
 * failure as one-shot effects on the shared flow, while uiState holds lasting values such as the
 * loading flag and errors.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CreateUserViewModel @Inject constructor(
    val appInfo: AppInfo,
    private val createUserUseCase: CreateUserUseCase,
    private val performSocialLoginUseCase: PerformSocialLoginUseCase,
    private val checkPasswordUseCase: CheckPasswordUseCase,
) : BaseViewModel() {
    private val _uiStateFlow = MutableStateFlow(CreateUserState())
    val uiState = _uiStateFlow.asStateFlow()

    /**
     * Created with no replay or buffer, so an effect emitted while nothing collects is lost, and
     * emit suspends until the current collectors take it.
     */
    private val _eventFlow = MutableSharedFlow<CreateUserEffect>()
    val eventFlow = _eventFlow.asSharedFlow()

    /**
     * Sets isLoading before reading the fields, then reads them from the current state, with null
     * fields sent as empty strings and the language taken from the device's default locale.
     */
    private suspend fun createNewAccount() {
        _uiStateFlow.update { it.copy(isLoading = true) }

        val firstName = _uiStateFlow.value.firstName.orEmpty()
        val lastName = _uiStateFlow.value.lastName.orEmpty()
        val email = _uiStateFlow.value.email.orEmpty()
        val password = _uiStateFlow.value.password.orEmpty()
        val birthDate = _uiStateFlow.value.birthDate

        val result = createUserUseCase(
            RegistrationRequest(
                firstName = firstName,
                lastName = lastName,
                email = email,
                password = password,
                birthDate = birthDate,
                language = Language.fromLocale(Locale.getDefault()),
            )
        )

        when (result) {
            is OkResult ->
                _uiStateFlow.update { it.copy(error = null, isLoading = false) }
                    .also { _eventFlow.emit(CreateUserEffect.AccountCreated) }

            is ErrorResult -> {
                // Casting to LoginErrorCode to get its message resource assumes every ErrorResult
                // here carries that type; any other type throws before the state is updated.
                val error = UiText.StringResource((result.error as LoginErrorCode).messageId)

                // The same error goes into both error and passwordError, and loading is cleared in
                // the same update.
                _uiStateFlow.update {
                    it.copy(
                        error = result.error,
                        passwordError = result.error,
                        isLoading = false,
                    )
                }.also {
                    // The ShowError effect is emitted only after the state already holds the
                    // error.
                    _eventFlow.emit(CreateUserEffect.ShowError(error))
                }
            }
        }
    }

    /**
     * Launches its own coroutine, so the onEvent coroutine that calls it ends at once; isLoading
     * is never changed on this path.
     */
    private fun login(handler: SocialLoginHandler, provider: Session) {
        viewModelScope.launch {
            val result =
                performSocialLoginUseCase(SocialLoginRequest(provider = provider, handler = handler))

            when (result) {
                is OkResult -> _eventFlow.emit(CreateUserEffect.AccountCreated)
                is ErrorResult -> UiText.StringResource((result.error as LoginErrorCode).messageId)
                    .also { error -> _eventFlow.emit(CreateUserEffect.ShowError(error)) }
                // A null result emits no effect and leaves the state as it was.
                null -> Unit
            }
        }
    }

    fun onEvent(event: CreateUserEvent) {
        viewModelScope.launch {
            when (event) {
                is CreateUserEvent.FirstNameChanged -> {
                    // The error is cleared only if it is the one this field owns, so typing a
                    // first name while INVALID_EMAIL is set leaves that error in place.
                    if (_uiStateFlow.value.error == LoginErrorCode.INVALID_NAME) {
                        _uiStateFlow.update { it.copy(error = null) }
                    }
                    _uiStateFlow.update { it.copy(firstName = event.value) }
                }

                is CreateUserEvent.EmailChanged -> {
                    // The email field owns two error codes, and either one is cleared on edit.
                    if (_uiStateFlow.value.error in listOf(
                            LoginErrorCode.INVALID_EMAIL,
                            LoginErrorCode.DUPLICATED_EMAIL
                        )
                    ) {
                        _uiStateFlow.update { it.copy(error = null) }
                    }
                    _uiStateFlow.update { it.copy(email = event.value) }
                }

                is CreateUserEvent.PasswordChanged -> {
                    if (_uiStateFlow.value.error == LoginErrorCode.INVALID_PASSWORD_SIZE) {
                        _uiStateFlow.update { it.copy(error = null) }
                    }
                    _uiStateFlow.update { it.copy(password = event.value) }
                }

                is CreateUserEvent.BirthDateChanged -> {
                    // passwordError is cleared only when a password is non-null, even if it is
                    // empty; with a null password it is kept.
                    _uiStateFlow.value.password?.let {
                        _uiStateFlow.update { it.copy(passwordError = null) }
                    }
                    _uiStateFlow.update { it.copy(birthDate = event.value) }
                }

                // Runs in this coroutine and suspends while the create use case runs.
                CreateUserEvent.CreateAccount -> createNewAccount()
                is CreateUserEvent.AppleLogin -> login(event.handler, Session.APPLE)
                is CreateUserEvent.FacebookLogin -> login(event.handler, Session.FACEBOOK)
                is CreateUserEvent.GoogleLogin -> login(event.handler, Session.GOOGLE)
                is CreateUserEvent.LastNameChanged -> _uiStateFlow.update { it.copy(lastName = event.value) }
                is CreateUserEvent.TermsChanged -> _uiStateFlow.update { it.copy(termsAccepted = event.value) }
                // The flip reads the state inside the update lambda, so it negates the latest
                // value rather than an earlier snapshot.
                CreateUserEvent.TogglePasswordVisibility -> _uiStateFlow.update { it.copy(isPasswordVisible = !it.isPasswordVisible) }
                CreateUserEvent.ToggleConfirmPasswordVisibility -> _uiStateFlow.update { it.copy(isConfirmPasswordVisible = !it.isConfirmPasswordVisible) }


                is CreateUserEvent.ValidateEmail -> {
                    // A null email skips validation entirely, while a blank one such as "  " sets
                    // error to null without calling the use case.
                    _uiStateFlow.value.email?.let {
                        val error =
                            if (it.isNotBlank()) checkPasswordUseCase(ValidationRequest(it)).errorCodeOf() else null
                        _uiStateFlow.update { it.copy(error = error) }
                    }
                }

                is CreateUserEvent.ValidatePassword -> {
                    // Sends the current email together with the password, and stores the result in
                    // passwordError, not error.
                    _uiStateFlow.value.password?.let {
                        val error =
                            if (it.isNotBlank()) checkPasswordUseCase(ValidationRequest(_uiStateFlow.value.email,
                                    it)).errorCodeOf() else null
                        _uiStateFlow.update { it.copy(passwordError = error) }
                    }
                }
            }
        }
    }
}
