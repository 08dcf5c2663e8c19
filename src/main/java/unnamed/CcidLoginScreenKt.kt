/*
 * Builds a login form in Compose in two layers. A stateful entry point reads state and one-shot
 * events from CcidLoginViewModel. A stateless overload draws the form from plain values and
 * callbacks. Text edits, the login click and the visibility toggle go back to the view model as
 * CcidLoginEvent values, while forgot-password and register go straight to the navigator. The view
 * model's state comes back down as email, password, errorCode, enabled and showSupport, so the
 * form itself keeps only its scroll position.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.fennenex.ccid.domain.user.model.User

/**
 * Connects the view model and navigator to the stateless overload below, and turns view model
 * events into a shown message or a login callback.
 */
@Composable
fun CcidLoginScreen(
    navigator: AppNavigator,
    viewModel: CcidLoginViewModel = hiltViewModel(),
    onCloseClicked: () -> Unit,
    onLogin: (User) -> Unit
) {
    // The delegate unwraps the collected flow, so each new state emission recomposes the screen
    // with fresh field values.
    val state by viewModel.state.collectAsState()
    // appInfo and its loginConfig are read as plain properties on each composition rather than
    // collected like state.
    val appInfo = viewModel.appInfo
    val loginConfig = appInfo.loginConfig
    val context = LocalContext.current

    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves; recompositions do not restart it or add a second collector.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                is ChatEvent.MessageEvent -> event.getMessage()?.let {
                    // A message event whose message is null is dropped by the safe call; otherwise
                    // the message is resolved against the context before it is shown.
                    IntentLauncher.show(context, it.asString(context))
                }

                is ChatEvent.UserEvent -> onLogin(event.getUser())
            }
        }
    }

    // URL clicks open an ACTION_VIEW intent for the parsed string. The trailing lambda fills the
    // last parameter, onPasswordVisibilityChanged.
    CcidLoginScreen(
        email = state.email,
        onEmailChanged = { viewModel.onEvent(CcidLoginEvent.EmailChanged(it)) },
        password = state.password,
        onPasswordChanged = { viewModel.onEvent(CcidLoginEvent.PasswordChanged(it)) },
        buttonColor = loginConfig.buttonColor,
        loginButtonType = loginConfig.buttonVariant,
        termsOfUseUrl = appInfo.termsUrl,
        privacyUrl = appInfo.privacyUrl,
        onEnterClicked = { viewModel.onEvent(CcidLoginEvent.LoginClicked) },
        onForgotPasswordClicked = { navigator.navigate(RecoverPasswordScreenDestination) },
        onRegisterClicked = { navigator.navigate(CreateUserScreenDestination) },
        onUrlClicked = {
            ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(it) }, null)
        },
        errorCode = state.errorCode,
        enabled = state.enabled,
        topBarColor = loginConfig.topBarColor,
        titleRes = loginConfig.titleRes,
        onNavigateBack = navigator::popBackStack,
        onCloseClicked = onCloseClicked,
        showSupport = state.showSupport,
    ) {
        viewModel.onEvent(CcidLoginEvent.TogglePasswordVisibility)
    }
}

/**
 * Stateless: every value comes from parameters, and every user action leaves through a callback,
 * so it can be previewed or tested without the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CcidLoginScreen(
    email: String?,
    onEmailChanged: (String) -> Unit,
    password: String?,
    onPasswordChanged: (String) -> Unit,
    buttonColor: Long,
    loginButtonType: ButtonVariant,
    termsOfUseUrl: String,
    privacyUrl: String?,
    onEnterClicked: () -> Unit,
    onForgotPasswordClicked: () -> Unit,
    onRegisterClicked: () -> Unit,
    onUrlClicked: (String) -> Unit,
    errorCode: LoginErrorCode?,
    enabled: Boolean,
    topBarColor: Long,
    titleRes: Int,
    onNavigateBack: () -> Unit,
    onCloseClicked: () -> Unit,
    showSupport: Boolean,
    onPasswordVisibilityChanged: () -> Unit
) {
    // Remembered so the column keeps its scroll offset across recompositions.
    val scrollState = rememberScrollState()
    // The behavior's nestedScrollConnection is attached to the Scaffold, so the top bar receives
    // the column's scroll events.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // The paddingValues from the Scaffold are applied to the column, so the content starts below
    // the top bar instead of under it.
    Scaffold(
        topBar = {
            LoginTopAppBar(
                titleRes,
                topBarColor,
                scrollBehavior,
                onNavigateBack,
                onCloseClicked
            )
        },
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection)
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top
        ) {
            LoginTitleText(
                stringResource(StringIds.loginTitle),
                Modifier.padding(horizontal = 16.dp, vertical = 24.dp)
            )
            // Marked as an error for both INVALID_EMAIL and INVALID_USER_PASSWORD, but it shows
            // text only for INVALID_EMAIL. For INVALID_USER_PASSWORD, both fields turn red and the
            // combined message appears under the password field alone.
            LoginTextField(
                value = email.orEmpty(),
                onValueChange = { onEmailChanged.invoke(it) },
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),
                isError = errorCode == LoginErrorCode.INVALID_EMAIL
                        || errorCode == LoginErrorCode.INVALID_USER_PASSWORD,
                label = stringResource(StringIds.emailLabel),
                errorMessage = if (errorCode == LoginErrorCode.INVALID_EMAIL) {
                    stringResource(StringIds.invalidEmailError)
                } else {
                    null
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email
                )
            )
            // A null password is shown as an empty string. The trailing icon and the masking both
            // depend on password and showSupport from state.
            LoginTextField(
                value = password.orEmpty(),
                onValueChange = { onPasswordChanged.invoke(it) },
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                isError = errorCode == LoginErrorCode.INVALID_PASSWORD
                        || errorCode == LoginErrorCode.INVALID_USER_PASSWORD,
                label = stringResource(StringIds.passwordLabel),
                errorMessage = when (errorCode) {
                    // With errorCode INVALID_USER_PASSWORD, this message appears here while the
                    // email field above is only highlighted.
                    LoginErrorCode.INVALID_USER_PASSWORD -> stringResource(StringIds.invalidUserPasswordError)
                    LoginErrorCode.INVALID_PASSWORD -> stringResource(StringIds.invalidPasswordError)
                    else -> null
                },
                trailingIcon = {
                    ErrorSupportContent(
                        password = password,
                        onPasswordVisibilityChanged = onPasswordVisibilityChanged,
                        showSupport = showSupport
                    ).Content()
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password
                ),
                // showSupport reveals the password as plain text
                visualTransformation = if (showSupport) VisualTransformation.None else PasswordVisualTransformation()
            )
            // Whether the button can be pressed comes only from state.enabled; a click sends
            // LoginClicked through onEnterClicked.
            DefaultButton(
                variant = loginButtonType,
                text = stringResource(StringIds.enterButton),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = enabled,
                onClick = onEnterClicked
            )
            // align works here because this is inside the Column scope, so only this button is
            // centered while the fields stay full width.
            TextButton(
                onClick = onForgotPasswordClicked,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                Text(text = stringResource(StringIds.forgotPassword))
            }
            Divider(modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp))
            // buttonColor is passed as the raw Long from loginConfig, the same type used for
            // topBarColor.
            RegisterPrompt(
                StringIds.registerText,
                StringIds.registerLinkText,
                buttonColor,
                Modifier.align(Alignment.CenterHorizontally),
                onRegisterClicked
            )
            // The fixed 48dp height with centered content gives the terms text a stable tap area
            // at the bottom of the scroll.
            Box(
                modifier = Modifier
                    .height(48.dp)
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.Center
            ) {
                // privacyUrl may be null while termsOfUseUrl may not; both are handed on
                // unchanged, along with the URL click callback.
                TermsAndPrivacyText(termsOfUseUrl, privacyUrl, onUrlClicked)
            }
        }
    }
}
