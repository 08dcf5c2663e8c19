/*
 * Backs the edit-profile screen by holding one EditProfileUiState in a StateFlow, with a sub-state
 * for each editable field, and by sending one-off effects (navigation, pickers, messages) through
 * a SharedFlow. The UI calls onEvent, which launches one coroutine per event. Typing events only
 * rewrite the matching sub-state. Submit events set that field's loading flag, call a use case,
 * and then either close the field and emit an effect, or store the error and show a message. Name,
 * email, birthdate, location and language edits share updateUser, while password, picture and
 * email-confirmation actions call their own use cases.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennenex.ccid.domain.country.model.Country
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.*

@HiltViewModel
class EditProfileViewModel @Inject constructor(
    appInfo: AppInfo,
    private val getLocalUserUseCase: GetLocalUserUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val updateUserUseCase: UpdateUserUseCase,
    private val updateLocalUserUseCase: UpdateLocalUserUseCase,
    private val resendEmailConfirmationUseCase: ResendEmailConfirmationUseCase,
    private val updateUserProfilePictureUseCase: UpdateUserProfilePictureUseCase,
    private val removeUserProfilePictureUseCase: RemoveUserProfilePictureUseCase,
    private val cancelEmailChangeUseCase: CancelEmailChangeUseCase,
    private val updatePasswordUseCase: UpdatePasswordUseCase,
    private val checkPasswordUseCase: CheckPasswordUseCase,
) : ViewModel() {
    // Single source of screen state; it starts with only appInfo set, so every field sub-state and
    // the user begin at their defaults until init or an event fills them.
    private val _state = MutableStateFlow(
        EditProfileUiState(
            appInfo = appInfo
        )
    )
    // Read-only view handed to the UI; all writes go through _state.update inside this class.
    val state: StateFlow<EditProfileUiState> = _state.asStateFlow()

    // One-shot effects such as navigation, pickers and messages. It is built with no replay and no
    // buffer, so an effect emitted while no collector is subscribed is dropped. With a collector
    // present, emit suspends the calling coroutine until the effect is delivered.
    private val events = MutableSharedFlow<EditProfileEffect>()
    // Read-only view of the effects, collected by the screen.
    val eventFlow: SharedFlow<EditProfileEffect> = events.asSharedFlow()

    // Starts collecting the local user as soon as the view model exists, and keeps collecting for
    // the life of viewModelScope.
    init {
        viewModelScope.launch {
            // Each emission is a result wrapper; getOrNull turns a failed read into a null user,
            // so a failure clears the shown user instead of keeping the previous one.
            getLocalUserUseCase(Unit)
                .collect { user ->
                    _state.update {
                        it.copy(
                            user = user.getOrNull()
                        )
                    }
                }
        }
    }

    // Single entry point for UI events. Each call launches its own coroutine and returns at once,
    // so a slow submit does not block later events, and two events can run at the same time. The
    // private helpers below are suspend functions that run inside the coroutine launched for their
    // event.
    fun onEvent(event: EditProfileEvent) {
        viewModelScope.launch {
            // Any event type not listed here reaches the else branch and is ignored.
            when (event) {
                is EditProfileEvent.EmailChanged -> {
                    // Typing clears the field's previous server error first, so a stale message
                    // disappears as soon as the user edits.
                    _state.update {
                        it.copy(emailState = emailStateOf().copy(error = null))
                    }
                    _state.update {
                        // This second update reads the sub-state already written by the first one,
                        // so the result has both error = null and the new email.
                        it.copy(emailState = emailStateOf().copy(email = event.email))
                    }
                }

                is EditProfileEvent.NameChanged -> {
                    _state.update {
                        it.copy(nameState = nameStateOf().copy(error = null))
                    }
                    _state.update {
                        it.copy(nameState = nameStateOf().copy(name = event.name))
                    }
                }

                is EditProfileEvent.OldPasswordChanged -> {
                    // The old password has no error field of its own, so it is only stored; errors
                    // from a failed change land on the new password and confirmation fields.
                    _state.update {
                        it.copy(passwordState = passwordStateOf().copy(oldPassword = event.password))
                    }
                }

                is EditProfileEvent.SetBirthdate -> {
                    _state.update {
                        // The chosen date is only stored; it is sent when SubmitBirthdate runs
                        // editBirthdate.
                        it.copy(birthdateState = birthdateOf().copy(birthdate = event.date))
                    }
                }

                is EditProfileEvent.SelectCountry -> {
                    _state.update {
                        // Stores the picked country, which editLocation prefers over the user's
                        // current country.
                        it.copy(locationState = locationStateOf().copy(country = event.country))
                    }
                }

                is EditProfileEvent.SelectCity -> {
                    _state.update {
                        // The city is stored independently of the country; editLocation sends
                        // whatever city is held, including null.
                        it.copy(locationState = locationStateOf().copy(city = event.city))
                    }
                }

                is EditProfileEvent.NewPasswordChanged -> {
                    _state.update {
                        // Clears only the new-password error; confirmationError is left unchanged
                        // until ValidateNewPassword or ValidatePasswordConfirmation recomputes it.
                        it.copy(passwordState = passwordStateOf().copy(newPasswordError = null))
                    }
                    _state.update {
                        it.copy(passwordState = passwordStateOf().copy(newPassword = event.password))
                    }
                }

                is EditProfileEvent.PasswordConfirmationChanged -> {
                    _state.update {
                        it.copy(passwordState = passwordStateOf().copy(confirmationError = null))
                    }
                    _state.update {
                        it.copy(passwordState = passwordStateOf().copy(passwordConfirmation = event.confirmation))
                    }
                }

                is EditProfileEvent.NamePasswordChanged -> {
                    // The password typed to authorise a name change lives in nameState, next to
                    // the name it authorises. Each editable field keeps its own password like
                    // this.
                    _state.update {
                        it.copy(nameState = nameStateOf().copy(error = null))
                    }
                    _state.update {
                        it.copy(nameState = nameStateOf().copy(password = event.password))
                    }
                }

                is EditProfileEvent.EmailPasswordChanged -> {
                    _state.update {
                        it.copy(emailState = emailStateOf().copy(error = null))
                    }
                    _state.update {
                        it.copy(emailState = emailStateOf().copy(password = event.password))
                    }
                }

                is EditProfileEvent.LanguagePasswordChanged -> {
                    _state.update {
                        it.copy(languageState = languageStateOf().copy(error = null))
                    }
                    _state.update {
                        it.copy(languageState = languageStateOf().copy(password = event.password))
                    }
                }

                is EditProfileEvent.BirthdatePasswordChanged -> {
                    _state.update {
                        it.copy(birthdateState = birthdateOf().copy(error = null))
                    }
                    _state.update {
                        it.copy(birthdateState = birthdateOf().copy(password = event.password))
                    }
                }

                is EditProfileEvent.LocationPasswordChanged -> {
                    _state.update {
                        it.copy(locationState = locationStateOf().copy(error = null))
                    }
                    _state.update {
                        it.copy(locationState = locationStateOf().copy(password = event.password))
                    }
                }

                is EditProfileEvent.SelectLanguage -> {
                    // Picking a language also clears the previous error, just as typing the
                    // password does.
                    _state.update {
                        it.copy(languageState = languageStateOf().copy(error = null))
                    }
                    _state.update {
                        it.copy(languageState = languageStateOf().copy(language = event.language))
                    }
                }

                is EditProfileEvent.Refresh -> {
                    _state.update {
                        // Shows the pull-to-refresh indicator while the server copy of the user is
                        // fetched.
                        it.copy(isScreenRefreshing = true)
                    }
                    // Fetches the user from the server and writes it into the local store; on
                    // failure a message is emitted and the indicator is still cleared afterwards.
                    updateLocalUser()
                    // Keeps the refresh indicator visible for a short moment
                    delay(600)
                    _state.update {
                        it.copy(isScreenRefreshing = false)
                    }
                }

                is EditProfileEvent.ResendEmailConfirmation -> {
                    resendEmailConfirmation()
                }

                // Pure navigation and picker requests carry no state change; they are only
                // forwarded as effects for the screen to handle.
                EditProfileEvent.OnBackPressed -> events.emit(EditProfileEffect.NavigateBack)

                EditProfileEvent.BirthdateClicked -> events.emit(EditProfileEffect.OpenDatePicker)

                EditProfileEvent.CityClicked -> events.emit(EditProfileEffect.OpenCityPicker)

                EditProfileEvent.CountryClicked -> events.emit(EditProfileEffect.OpenCountryPicker)

                EditProfileEvent.LanguageClicked -> events.emit(EditProfileEffect.OpenLanguagePicker)

                // Each submit event delegates to a suspend helper, so the launched coroutine stays
                // alive until the server call and the follow-up effect finish.
                EditProfileEvent.SubmitName -> {
                    editName()
                }

                EditProfileEvent.SubmitEmail -> {
                    editEmail()
                }

                EditProfileEvent.SubmitBirthdate -> {
                    editBirthdate()
                }

                EditProfileEvent.SubmitLocation -> {
                    editLocation()
                }

                EditProfileEvent.SubmitPassword -> {
                    editUserPassword()
                }

                EditProfileEvent.SubmitLanguage -> {
                    editLanguage()
                }

                // Only reveals the photo options; no upload happens until SetProfilePicture or
                // RemoveImage arrives.
                EditProfileEvent.OpenPhotoPicker -> {
                    _state.update {
                        it.copy(profilePictureState = pictureStateOf().copy(isOptionsVisible = true))
                    }
                }

                is EditProfileEvent.SetProfilePicture -> {
                    // The options are hidden before the upload starts, so they close even if the
                    // upload then fails.
                    _state.update {
                        it.copy(profilePictureState = pictureStateOf().copy(isOptionsVisible = false))
                    }
                    // Uploads the image given by its URI string and closes the screen on success.
                    updateUserProfilePicture(event.imageUri)
                }

                EditProfileEvent.RemoveImage -> {
                    _state.update {
                        // Like SetProfilePicture, this hides the options first and then removes
                        // the picture.
                        it.copy(profilePictureState = pictureStateOf().copy(isOptionsVisible = false))
                    }
                    removeUserProfilePicture()
                }

                is EditProfileEvent.CloseEditField -> {
                    // Closing a field replaces its sub-state with a fresh default, which drops
                    // typed values, the password, errors and flags such as isEditing and isLoading
                    // in one step.
                    when (event.field) {
                        ProfileField.NAME -> _state.update { it.copy(nameState = NameUiState()) }
                        ProfileField.EMAIL -> _state.update { it.copy(emailState = EmailUiState()) }
                        ProfileField.BIRTHDATE -> _state.update { it.copy(birthdateState = BirthdateUiState()) }
                        ProfileField.LOCATION -> _state.update { it.copy(locationState = LocationUiState()) }
                        ProfileField.PASSWORD -> _state.update { it.copy(passwordState = PasswordUiState()) }
                        ProfileField.LANGUAGE -> _state.update { it.copy(languageState = LanguageUiState()) }
                        ProfileField.PICTURE -> _state.update { it.copy(profilePictureState = PictureUiState()) }
                    }
                }

                is EditProfileEvent.OpenEditField -> {
                    // Opening a field keeps any values already typed and only sets isEditing;
                    // reopening after CloseEditField starts from the defaults.
                    when (event.field) {
                        ProfileField.NAME -> _state.update {
                            it.copy(nameState = nameStateOf().copy(isEditing = true))
                        }

                        ProfileField.EMAIL -> _state.update {
                            it.copy(emailState = emailStateOf().copy(isEditing = true))
                        }

                        ProfileField.BIRTHDATE -> _state.update {
                            it.copy(birthdateState = birthdateOf().copy(isEditing = true))
                        }

                        ProfileField.LOCATION -> _state.update {
                            it.copy(locationState = locationStateOf().copy(isEditing = true))
                        }

                        ProfileField.PASSWORD -> _state.update {
                            it.copy(passwordState = passwordStateOf().copy(isEditing = true))
                        }

                        ProfileField.LANGUAGE -> _state.update {
                            it.copy(languageState = languageStateOf().copy(isEditing = true))
                        }

                        else -> {}
                    }
                }

                EditProfileEvent.ToggleNamePasswordVisibility -> _state.update {
                    // The new flag is the negation of the flag in the lambda's state argument, so
                    // each toggle flips visibility once: false becomes true, then false again.
                    it.copy(nameState = nameStateOf().copy(isPasswordVisible = !it.nameState.isPasswordVisible))
                }

                EditProfileEvent.ToggleEmailPasswordVisibility -> _state.update {
                    it.copy(emailState = emailStateOf().copy(isPasswordVisible = !it.emailState.isPasswordVisible))
                }

                EditProfileEvent.ToggleBirthdatePasswordVisibility -> _state.update {
                    it.copy(birthdateState = birthdateOf().copy(isPasswordVisible = !it.birthdateState.isPasswordVisible))
                }

                EditProfileEvent.ToggleLanguagePasswordVisibility -> _state.update {
                    it.copy(languageState = languageStateOf().copy(isPasswordVisible = !it.languageState.isPasswordVisible))
                }

                EditProfileEvent.ToggleLocationPasswordVisibility -> _state.update {
                    it.copy(locationState = locationStateOf().copy(isPasswordVisible = !it.locationState.isPasswordVisible))
                }

                EditProfileEvent.ToggleOldPasswordVisibility -> _state.update {
                    it.copy(passwordState = passwordStateOf().copy(isOldPasswordVisible = !it.passwordState.isOldPasswordVisible))
                }

                EditProfileEvent.ToggleNewPasswordVisibility -> _state.update {
                    it.copy(passwordState = passwordStateOf().copy(isNewPasswordVisible = !it.passwordState.isNewPasswordVisible))
                }

                EditProfileEvent.ToggleConfirmationVisibility -> _state.update {
                    it.copy(passwordState = passwordStateOf().copy(isConfirmationVisible = !it.passwordState.isConfirmationVisible))
                }

                EditProfileEvent.CancelEmailConfirmation -> {
                    cancelEmailChange()
                }

                is EditProfileEvent.ValidateNewPassword -> {
                    // When no new password has been typed (null) nothing is validated, and any
                    // existing error is left as it is.
                    passwordStateOf().newPassword?.let { password ->
                        // Blank input is not validated, so no error is shown
                        val error = if (password.isBlank()) null else checkPasswordUseCase(PasswordCheck(password)).errorOrNull()
                        _state.update {
                            it.copy(passwordState = passwordStateOf().copy(newPasswordError = error))
                        }
                    }
                    // The confirmation is rechecked here too, because it is compared against the
                    // new password, and changing the new password can change that outcome.
                    // Example: new password and confirmation are both passed to
                    // checkPasswordUseCase, and whatever error it returns replaces
                    // confirmationError.
                    passwordStateOf().passwordConfirmation?.let { confirmation ->
                        val error = if (confirmation.isBlank()) null else checkPasswordUseCase(
                            PasswordCheck(passwordStateOf().newPassword, confirmation)
                        ).errorOrNull()
                        _state.update {
                            it.copy(passwordState = passwordStateOf().copy(confirmationError = error))
                        }
                    }
                }

                is EditProfileEvent.ValidatePasswordConfirmation -> {
                    // Validates only the confirmation, again paired with the current new password;
                    // a null confirmation skips the check, and a blank one clears the error.
                    passwordStateOf().passwordConfirmation?.let { confirmation ->
                        val error = if (confirmation.isBlank()) null else checkPasswordUseCase(
                            PasswordCheck(passwordStateOf().newPassword, confirmation)
                        ).errorOrNull()
                        _state.update {
                            it.copy(passwordState = passwordStateOf().copy(confirmationError = error))
                        }
                    }
                }

                // Forwarded as an effect; the view model keeps no settings state of its own.
                EditProfileEvent.OpenSettings -> events.emit(EditProfileEffect.OpenSettings)

                else -> Unit
            }
        }
    }

    // Sets loading, sends the typed name with its authorising password, and leaves the outcome
    // handling to updateUser.
    private suspend fun editName() {
        _state.update {
            it.copy(nameState = nameStateOf().copy(isLoading = true))
        }
        // Null fields become empty strings, so a submit with nothing typed still reaches the use
        // case, which decides how to reject it.
        val input = ProfileUpdate(
            name = nameStateOf().name.orEmpty(),
            password = nameStateOf().password.orEmpty()
        )
        // The lambda is called with null on success and with the error on failure; either way it
        // clears isLoading and stores the error on nameState.
        updateUser(input, ProfileField.NAME) { error ->
            _state.update {
                it.copy(
                    nameState = nameStateOf().copy(
                        isLoading = false,
                        error = error
                    )
                )
            }
        }
    }

    private suspend fun editEmail() {
        _state.update {
            it.copy(emailState = emailStateOf().copy(isLoading = true))
        }
        // Both values are read after isLoading is set, from the latest snapshot of emailState.
        val password = emailStateOf().password.orEmpty()
        val email = emailStateOf().email.orEmpty()
        // On success updateUser takes the EMAIL branch, which clears the typed email and password
        // and emits EmailChanged instead of NavigateBack.
        updateUser(ProfileUpdate(email = email, password = password), ProfileField.EMAIL) { error ->
            _state.update {
                it.copy(
                    emailState = emailStateOf().copy(
                        isLoading = false,
                        error = error
                    )
                )
            }
        }
    }

    private suspend fun editLanguage() {
        _state.update {
            it.copy(languageState = languageStateOf().copy(isLoading = true))
        }
        // The language is passed through as stored, null included; only the password gets an
        // empty-string fallback.
        val input = ProfileUpdate(
            password = languageStateOf().password.orEmpty(),
            language = languageStateOf().language
        )
        updateUser(
            input = input,
            fieldName = ProfileField.LANGUAGE,
            updateError = { error ->
                _state.update {
                    it.copy(
                        languageState = languageStateOf().copy(
                            isLoading = false,
                            error = error
                        )
                    )
                }
            }
        )
    }

    private suspend fun editLocation() {
        _state.update {
            it.copy(locationState = locationStateOf().copy(isLoading = true))
        }
        // The password is read before the country check so that the same snapshot of locationState
        // is used for the request.
        val password = locationStateOf().password.orEmpty()
        // Falls back to the user's current country when none was picked
        val userCountryId = _state.value.user?.countryId
        // Both the id and the name are needed to build a Country. If either one is missing, there
        // is no fallback.
        val userCountryName = _state.value.user?.countryName
        val country = locationStateOf().country
            ?: if (userCountryId != null && userCountryName != null) Country(
                userCountryId,
                userCountryName
            ) else null
        // Without a country the submit stops quietly: loading is cleared, updateUser is not called
        // and no error or message is produced. Example: nothing picked, countryId known but
        // countryName null, so country is null and the method returns.
        if (country == null) {
            _state.update { it.copy(locationState = locationStateOf().copy(isLoading = false)) }
            return
        }
        // The city may be null even when a country is present; it is sent unchanged.
        val city = locationStateOf().city
        val location = ProfileUpdate(
            password = password,
            city = city,
            country = country
        )
        updateUser(
            location,
            ProfileField.LOCATION
        ) { error -> _state.update { it.copy(locationState = locationStateOf().copy(isLoading = false, error = error)) } }
    }

    private suspend fun editBirthdate() {
        _state.update {
            it.copy(birthdateState = birthdateOf().copy(isLoading = true))
        }
        // The birthdate is passed through as stored, while a missing password becomes an empty
        // string.
        val input = ProfileUpdate(
            password = birthdateOf().password ?: "",
            birthdate = birthdateOf().birthdate
        )
        updateUser(
            input,
            ProfileField.BIRTHDATE
        ) { error -> _state.update { it.copy(birthdateState = birthdateOf().copy(isLoading = false, error = error)) } }
    }

    // Password changes use updatePasswordUseCase directly rather than updateUser, so the success
    // and error handling here are separate from the other fields.
    private suspend fun editUserPassword() {
        _state.update { currentState ->
            currentState.copy(
                passwordState = passwordStateOf().copy(isLoading = true)
            )
        }
        // All three values fall back to empty strings, so validation of missing input is left to
        // the use case.
        val input =
            PasswordUpdate(
                oldPassword = passwordStateOf().oldPassword.orEmpty(),
                newPassword = passwordStateOf().newPassword.orEmpty(),
                confirmation = passwordStateOf().passwordConfirmation.orEmpty()
            )
        when (val result = updatePasswordUseCase(input)) {
            is OkResult -> {
                // Loading is cleared before the field is closed; the CloseEditField reset that
                // follows also replaces this state with defaults.
                _state.update { currentState ->
                    currentState.copy(
                        passwordState = passwordStateOf().copy(isLoading = false)
                    )
                }
                // onEvent launches a separate coroutine, so the reset of the password field is
                // started here but not awaited. NavigateBack can be emitted before the reset has
                // run.
                onEvent(EditProfileEvent.CloseEditField(ProfileField.PASSWORD))
                events.emit(EditProfileEffect.NavigateBack)
            }

            is ErrorResult -> {
                // A failed change puts the same error on both the new-password and confirmation
                // fields, so both inputs show it, and it also appears as a message.
                _state.update { currentState ->
                    currentState.copy(
                        passwordState = passwordStateOf().copy(
                            newPasswordError = result.error,
                            confirmationError = result.error,
                            isLoading = false
                        )
                    )
                }
                // The error's messageId is wrapped as a resource text, so the screen resolves the
                // string when it shows the message.
                events.emit(EditProfileEffect.ShowUiMessage(UiText.Res(result.error.messageId)))
            }
        }
    }

    // isCancelling is a separate flag from isLoading, so cancelling and resending can show
    // distinct progress in the email field.
    private suspend fun cancelEmailChange() {
        _state.update { currentState ->
            currentState.copy(
                emailState = emailStateOf().copy(isCancelling = true)
            )
        }
        when (val result = cancelEmailChangeUseCase(Unit)) {
            is OkResult -> {
                // On success the pending email is removed from the in-memory user first; with no
                // user loaded, the user stays null.
                _state.update { currentState ->
                    currentState.copy(
                        user = currentState.user?.copy(pendingEmail = null)
                    )
                }
                // The updated user (possibly null) is then written to the local store. It has to
                // come after the state update above, or the stored copy would still carry
                // pendingEmail.
                updateLocalUserUseCase(_state.value.user)
                events.emit(EditProfileEffect.EmailChangeCancelled)
            }

            is ErrorResult -> {
                events.emit(EditProfileEffect.ShowUiMessage(UiText.Res(result.error.messageId)))
            }
        }
        // Runs after both branches, so the cancelling indicator is always turned off, whether the
        // call succeeded or failed.
        _state.update { currentState ->
            currentState.copy(
                emailState = emailStateOf().copy(isCancelling = false)
            )
        }
    }

    // Shares isLoading with the email submit, so the email field shows progress while the
    // confirmation mail is re-sent.
    private suspend fun resendEmailConfirmation() {
        _state.update { currentState ->
            currentState.copy(
                emailState = emailStateOf().copy(isLoading = true)
            )
        }
        // isSent becomes true only on success; it is never reset to false in this class except by
        // CloseEditField for EMAIL.
        when (val result = resendEmailConfirmationUseCase(Unit)) {
            is OkResult -> _state.update { currentState ->
                currentState.copy(
                    emailState = emailStateOf().copy(
                        isLoading = false,
                        isSent = true
                    )
                )
            }

            is ErrorResult -> {
                _state.update { currentState ->
                    currentState.copy(
                        emailState = emailStateOf().copy(isLoading = false)
                    )
                }
                events.emit(EditProfileEffect.ShowUiMessage(UiText.Res(result.error.messageId)))
            }
        }
    }

    // Fetches the user from the server and, on success, stores it locally; it does not write
    // _state itself.
    private suspend fun updateLocalUser() {
        // getUserUseCase returns a result wrapper: OkResult carries value, ErrorResult carries an
        // error whose messageId is shown.
        val localUser = getUserUseCase(Unit)
        when (localUser) {
            is OkResult -> updateLocalUserUseCase(localUser.value)
            is ErrorResult -> events.emit(EditProfileEffect.ShowUiMessage(UiText.Res(localUser.error.messageId)))
        }
    }

    private suspend fun updateUserProfilePicture(imageUri: String) {
        // A successful upload only closes the screen; no user data is written here.
        when (val result = updateUserProfilePictureUseCase(imageUri)) {
            is OkResult -> {
                events.emit(EditProfileEffect.NavigateBack)
            }

            is ErrorResult -> {
                events.emit(EditProfileEffect.ShowUiMessage(UiText.Res(result.error.messageId)))
            }
        }
    }

    private suspend fun removeUserProfilePicture() {
        // As the upload: once removed, the stored user loses its picture and the screen closes; a
        // failure only shows a message.
        when (val result = removeUserProfilePictureUseCase(Unit)) {
            is OkResult -> {
                // The stored user is a copy of the current one with profilePic cleared; if no user
                // is loaded, null is passed to the store.
                updateLocalUserUseCase(_state.value.user?.copy(profilePic = null))
                events.emit(EditProfileEffect.NavigateBack)
            }

            is ErrorResult -> {
                events.emit(EditProfileEffect.ShowUiMessage(UiText.Res(result.error.messageId)))
            }
        }
    }

    // Shared submit path for profile fields. It sends one ProfileUpdate and reports the outcome to
    // the caller through updateError: null on success, the error on failure. It then emits the
    // follow-up effect that fitNames the field.
    private suspend fun updateUser(
        input: ProfileUpdate,
        fieldName: ProfileField,
        updateError: (ErrorMessage?) -> Unit
    ) {
        // The result is named user but is only checked for success or failure; the returned value
        // is not read.
        when (val user = updateUserUseCase(input)) {
            is OkResult -> {
                // Called before the field-specific branch, so the caller's sub-state has isLoading
                // = false and error = null before that field is closed or reset.
                updateError(null)
                when (fieldName) {
                    ProfileField.NAME,
                    ProfileField.BIRTHDATE,
                    ProfileField.LOCATION,
                    ProfileField.PASSWORD,
                    ProfileField.LANGUAGE -> {
                        // This closes the field through onEvent, which launches its own coroutine.
                        // The reset is therefore not awaited before NavigateBack is emitted.
                        onEvent(EditProfileEvent.CloseEditField(fieldName))
                        events.emit(EditProfileEffect.NavigateBack)
                    }

                    ProfileField.EMAIL -> {
                        // For email the typed email and password are cleared, and loading is
                        // turned off, before the field is closed.
                        _state.update {
                            it.copy(emailState = emailStateOf().copy(email = null, password = null, isLoading = false))
                        }
                        onEvent(EditProfileEvent.CloseEditField(ProfileField.EMAIL))
                        // EmailChanged lets the screen react to the new address differently from
                        // other fields, which navigate back.
                        events.emit(EditProfileEffect.EmailChanged)
                    }

                    ProfileField.PICTURE -> {
                        // The picture branch resets its sub-state directly instead of going
                        // through CloseEditField.
                        _state.update {
                            it.copy(profilePictureState = PictureUiState())
                        }
                        events.emit(EditProfileEffect.NavigateBack)
                    }
                }
            }

            is ErrorResult -> {
                val message = UiText.Res(user.error.messageId)
                // The error is stored on the field through the caller's lambda before the message
                // is emitted, so the field shows its error while the message appears.
                updateError(user.error)
                events.emit(EditProfileEffect.ShowUiMessage(message))
            }
        }

    }

    // Each helper returns the named sub-state from _state.value at the moment of the call. Inside
    // update lambdas they read that latest snapshot, not the lambda's argument.
    private fun birthdateOf(): BirthdateUiState = _state.value.birthdateState
    private fun emailStateOf(): EmailUiState = _state.value.emailState
    private fun languageStateOf(): LanguageUiState = _state.value.languageState
    private fun locationStateOf(): LocationUiState = _state.value.locationState
    private fun nameStateOf(): NameUiState = _state.value.nameState
    private fun passwordStateOf(): PasswordUiState = _state.value.passwordState
    private fun pictureStateOf(): PictureUiState = _state.value.profilePictureState
}
