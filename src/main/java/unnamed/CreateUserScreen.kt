/*
 * Builds the account sign-up screen: CreateUserScreen binds a view model's UI state and events to
 * the stateless CreateUserForm, which only renders values and reports input through callbacks.
 * Field edits, visibility toggles, terms, social logins and account creation become
 * CreateUserEvent values sent to viewModel.onEvent, and the new state returns through uiState. The
 * password confirmation and its error and visibility stay local to the screen, and the
 * confirmation is compared with the password before CreateAccount is sent. One-time effects from
 * eventFlow either leave for the login graph after a successful sign-up or show an error message.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.hilt.navigation.compose.hiltViewModel
import unnamed.DestinationsNavigator
import com.ramcosta.composedestinations.navigation.popUpTo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Stateful entry point that owns the view model link, the local confirmation state and navigation.
 * The form below it never touches the view model directly.
 */
@Composable
fun CreateUserScreen(
    navigator: DestinationsNavigator,
    viewModel: CreateUserViewModel = hiltViewModel(),
    socialLoginHandler: SocialLoginHandler
) {
    // Each new uiState emission recomposes the screen, so every form value and flag below is read
    // from the latest state.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // appInfo supplies the terms and privacy URLs and the version code shown in the top bar.
    val config = viewModel.appInfo

    // The password confirmation stays on this screen and is compared with the password before sign-up.
    var passwordConfirmation by remember { mutableStateOf("") }
    // A mismatch found on submit is held here; it is passed to the form ahead of
    // state.passwordError, so while set it hides the view model's password error.
    var confirmationError by remember { mutableStateOf<LoginErrorCode?>(null) }
    // Only the confirmation's visibility is local; the main password's visibility comes from
    // state.isPasswordVisible and is toggled through the view model.
    var confirmationVisible by remember { mutableStateOf(false) }

    // With a constant key the collector starts once when the screen enters composition and keeps
    // running across recompositions, so each effect is handled once rather than on every redraw.
    LaunchedEffect(key1 = Unit) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                // After a successful sign-up the user is sent to the login graph rather than back
                // to a previous screen.
                CreateUserEffect.AccountCreated -> {
                    navigator.navigate(NavGraphs.login) {
                        // Removing LoginScreenDestination and everything above it from the back
                        // stack keeps Back from returning to the sign-up form or a stale login
                        // screen.
                        popUpTo(LoginScreenDestination) { inclusive = true }
                    }
                }
                is CreateUserEffect.ShowError -> IntentLauncher.show(context, event.message.asString(context))
            }
        }
    }

    // Typing in the confirmation field also clears confirmationError, so an old mismatch message
    // disappears as soon as the user edits it. A birthdate tap opens BirthdatePicker, and the
    // chosen date returns to the view model as BirthDateChanged. URL taps open an ACTION_VIEW
    // intent for the given link.
    CreateUserForm(
        nameValue = state.firstName,
        onNameChanged = { viewModel.onEvent(CreateUserEvent.FirstNameChanged(it)) },
        emailValue = state.email,
        onEmailChanged = { viewModel.onEvent(CreateUserEvent.EmailChanged(it)) },
        passwordValue = state.password,
        onPasswordChanged = { viewModel.onEvent(CreateUserEvent.PasswordChanged(it)) },
        passwordConfirmationValue = passwordConfirmation,
        onPasswordConfirmationChanged = {
            passwordConfirmation = it
            confirmationError = null
        },
        birthdateValue = state.birthDate,
        onBirthdateClicked = {
            BirthdatePicker.show(context, onDateSelected = { date ->
                viewModel.onEvent(CreateUserEvent.BirthDateChanged(date))
            })
        },
        termsOfUseUrl = config.termsOfUseUrl,
        privacyPolicyUrl = config.privacyUrl,
        onUrlClicked = { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            ContextCompat.startActivity(context, intent, null)
        },
        termsChecked = state.termsAccepted,
        onTermsCheckedChange = { viewModel.onEvent(CreateUserEvent.TermsChanged(it)) },
        onSendSignUpClicked = {
            if (passwordConfirmation != state.password) {
                // With password "abc123" and confirmation "abc124" the error is set and no
                // CreateAccount event is sent; the button only reaches the view model once both
                // strings match exactly.
                confirmationError = LoginErrorCode.INVALID_PASSWORD_CONFIRM
            } else {
                confirmationError = null
                // Clearing the error before sending ensures a stale mismatch message does not
                // remain while the request runs.
                viewModel.onEvent(CreateUserEvent.CreateAccount)
            }
        },
        onAppleSignInClicked = { viewModel.onEvent(CreateUserEvent.AppleLogin(socialLoginHandler)) },
        onGoogleSignInClicked = { viewModel.onEvent(CreateUserEvent.GoogleLogin(socialLoginHandler)) },
        onFacebookSignInClicked = { viewModel.onEvent(CreateUserEvent.FacebookLogin(socialLoginHandler)) },
        onLoginClicked = remember(navigator) {
            {
                // remember(navigator) keeps this lambda's identity across recompositions, so it is
                // rebuilt only when the navigator changes.
                navigator.navigate(LoginScreenDestination) {
                    popUpTo(LoginScreenDestination) { inclusive = true }
                }
            }
        },
        nameError = state.error,
        dateError = confirmationError ?: state.passwordError,
        isLoading = state.isLoading,
        version = config.version.code,
        passwordVisible = state.isPasswordVisible,
        confirmationVisible = confirmationVisible,
        onPasswordVisibilityChanged = { viewModel.onEvent(CreateUserEvent.TogglePasswordVisibility) },
        onPasswordConfirmationVisibilityChanged = {
            confirmationVisible = !confirmationVisible
        },
        onNewPasswordFocusChanged = { if (!it) viewModel.onEvent(CreateUserEvent.ValidatePassword) },
        onConfirmationPasswordFocusChanged = {}
    )
}

/**
 * Stateless layout: every value comes in as a parameter and every action goes out as a callback.
 * nameError selects the error shown on the name, email, password and birthdate fields, while
 * dateError drives the confirmation field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateUserForm(
    nameValue: String?,
    onNameChanged: (String) -> Unit,
    emailValue: String?,
    onEmailChanged: (String) -> Unit,
    passwordValue: String?,
    onPasswordChanged: (String) -> Unit,
    passwordConfirmationValue: String?,
    onPasswordConfirmationChanged: (String) -> Unit,
    birthdateValue: String?,
    onBirthdateClicked: () -> Unit,
    termsOfUseUrl: String,
    privacyPolicyUrl: String?,
    onUrlClicked: (String) -> Unit,
    termsChecked: Boolean,
    onTermsCheckedChange: (Boolean) -> Unit,
    onSendSignUpClicked: () -> Unit,
    onAppleSignInClicked: () -> Unit,
    onGoogleSignInClicked: () -> Unit,
    onFacebookSignInClicked: () -> Unit,
    onLoginClicked: () -> Unit,
    nameError: LoginErrorCode?,
    dateError: LoginErrorCode?,
    isLoading: Boolean,
    version: Int,
    passwordVisible: Boolean,
    confirmationVisible: Boolean,
    onPasswordVisibilityChanged: () -> Unit,
    onPasswordConfirmationVisibilityChanged: () -> Unit,
    onNewPasswordFocusChanged: (Boolean) -> Unit,
    onConfirmationPasswordFocusChanged: (Boolean) -> Unit
) {
    val scrollState = rememberScrollState()
    // Email and birthdate are not required here. With terms checked, name "Ana", password "x" and
    // confirmation " ", the button stays disabled because the confirmation is blank.
    val enableSignUpButton = termsChecked
            && !nameValue.isNullOrBlank()
            && !passwordValue.isNullOrBlank()
            && !passwordConfirmationValue.isNullOrBlank()
    // The same pinned behavior goes to the top bar and to the nested scroll connection, so the bar
    // reacts to the scrolling content.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            CreateUserTopBar(onLoginClicked, scrollBehavior, version)
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize()
                .padding(bottom = paddingValues.calculateBottomPadding())
        ) {
            // Only this inner column scrolls, so the top bar stays outside the scrolling region.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
            ) {
                LoginTitleText(
                    stringResource(R.string.create_user_title),
                    Modifier.padding(horizontal = 16.dp, vertical = 28.dp)
                )

                val nameLabel = stringResource(R.string.name_label)
                // The supporting line shows the error text only for INVALID_NAME; otherwise the
                // plain hint stays in place.
                val nameMessage = when (nameError) {
                    LoginErrorCode.INVALID_NAME -> stringResource(R.string.invalid_name_error)
                    else -> stringResource(R.string.name_hint)
                }
                FormTextField(
                    value = nameValue ?: "",
                    onValueChange = onNameChanged,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    isError = nameError == LoginErrorCode.INVALID_NAME,
                    label = nameLabel,
                    supportingText = nameMessage,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
                )

                val emailLabel = stringResource(R.string.email_label)
                // Email errors come from the same nameError value: both INVALID_EMAIL and
                // DUPLICATED_EMAIL mark the field and select their own message.
                val emailMessage = when (nameError) {
                    LoginErrorCode.INVALID_EMAIL -> stringResource(R.string.invalid_email_error)
                    LoginErrorCode.DUPLICATED_EMAIL -> stringResource(R.string.duplicated_email_error)
                    else -> stringResource(R.string.email_hint)
                }
                FormTextField(
                    value = emailValue ?: "",
                    onValueChange = onEmailChanged,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    isError = nameError == LoginErrorCode.INVALID_EMAIL || nameError == LoginErrorCode.DUPLICATED_EMAIL,
                    label = emailLabel,
                    supportingText = emailMessage,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
                )

                val passwordLabel = stringResource(R.string.password_label)
                val passwordMessage = stringResource(R.string.password_hint)
                // The hint text stays fixed while INVALID_PASSWORD_SIZE only turns the field red.
                // Losing focus reports false to onNewPasswordFocusChanged, which the screen turns
                // into ValidatePassword.
                FormTextField(
                    value = passwordValue ?: "",
                    onValueChange = onPasswordChanged,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    isError = nameError == LoginErrorCode.INVALID_PASSWORD_SIZE,
                    label = passwordLabel,
                    supportingText = passwordMessage,
                    trailingIcon = {
                        if (!passwordValue.isNullOrBlank()) {
                            // The visibility toggle appears only once the field holds non-blank
                            // text.
                            SupportIcon(onPasswordVisibilityChanged, passwordVisible)
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    onFocusChanged = onNewPasswordFocusChanged
                )

                val confirmationLabel = stringResource(R.string.password_confirmation_label)
                // Only INVALID_PASSWORD_CONFIRM changes this message. At the screen level it can
                // come from the local mismatch check or from the view model's passwordError.
                val confirmationMessage = when (dateError) {
                    LoginErrorCode.INVALID_PASSWORD_CONFIRM -> stringResource(R.string.invalid_password_confirmation_error)
                    else -> stringResource(R.string.password_confirmation_hint)
                }
                FormTextField(
                    value = passwordConfirmationValue ?: "",
                    onValueChange = onPasswordConfirmationChanged,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    isError = dateError == LoginErrorCode.INVALID_PASSWORD_CONFIRM,
                    label = confirmationLabel,
                    supportingText = confirmationMessage,
                    trailingIcon = {
                        if (!passwordConfirmationValue.isNullOrBlank()) {
                            SupportIcon(onPasswordConfirmationVisibilityChanged, confirmationVisible)
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    visualTransformation = if (confirmationVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    onFocusChanged = onConfirmationPasswordFocusChanged
                )

                val birthdateLabel = stringResource(R.string.birthdate_label)
                // Without an INVALID_DATE error no supporting text is shown, unlike the other
                // fields, which always show a hint.
                val birthdateMessage = if (nameError == LoginErrorCode.INVALID_DATE) {
                    stringResource(R.string.invalid_date_error)
                } else {
                    null
                }
                // The field itself is disabled; a tap on it opens the date picker.
                FormTextField(
                    value = birthdateValue ?: "",
                    onValueChange = {},
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onBirthdateClicked
                        ),
                    isError = nameError == LoginErrorCode.INVALID_DATE,
                    enabled = false,
                    label = birthdateLabel,
                    supportingText = birthdateMessage,
                    trailingIcon = {
                        Icon(imageVector = Icons.Filled.DateRange, contentDescription = null)
                    }
                )

                // URL taps inside the checkbox text are forwarded to onUrlClicked with the terms
                // or privacy link.
                TermsCheckbox(
                    termsChecked,
                    onTermsCheckedChange,
                    true,
                    termsOfUseUrl,
                    privacyPolicyUrl,
                    onUrlClicked,
                    Modifier.padding(start = 16.dp, bottom = 24.dp)
                )

                // isLoading is passed alongside enabled, so the button shows progress while a
                // sign-up request is running.
                DefaultButton(
                    ButtonVariant.PRIMARY,
                    stringResource(R.string.sign_up_button),
                    Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = enableSignUpButton,
                    isLoading = isLoading,
                    onClick = onSendSignUpClicked
                )

                Divider(Modifier.padding(horizontal = 16.dp, vertical = 24.dp))

                // The three provider buttons are spaced 16dp apart, and each only forwards its
                // click; the screen attaches the SocialLoginHandler to the event.
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    AppleSignInButton(onClick = onAppleSignInClicked)
                    GoogleSignInButton(onClick = onGoogleSignInClicked)
                    FacebookSignInButton(onClick = onFacebookSignInClicked)
                }

                Divider(Modifier.padding(horizontal = 16.dp, vertical = 24.dp))

                // The larger bottom padding leaves space below the last control at the end of the
                // scrolling column; the button uses the same onLoginClicked navigation as the top
                // bar.
                CcidSignInButton(
                    Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 82.dp),
                    onLoginClicked
                )
            }
        }
    }
}
