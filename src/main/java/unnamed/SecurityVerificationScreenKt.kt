/*
 * Shows a password re-entry step before account deletion. SecurityVerificationScreen connects
 * SecurityVerificationViewModel to navigation: it turns the view model's UI state into props for
 * SecurityVerificationContent and sends user actions back as SecurityVerificationUiEvent values.
 * It also collects one-shot SecurityVerificationEvent values to either navigate onward or report
 * an error. SecurityVerificationContent is stateless and renders only from the uiState and
 * callbacks it receives.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import unnamed.DestinationsNavigator
import unnamed.ButtonVariant as ButtonType
import com.ramcosta.composedestinations.navigation.popUpTo

@Composable
fun SecurityVerificationScreen(
    navigator: DestinationsNavigator,
    viewModel: SecurityVerificationViewModel = hiltViewModel()
) {
    // Each new value from the view model's state flow recomposes this screen. Because state is a
    // delegated local, code in lambdas reads the State's current value when it runs, not a copy
    // taken at capture time.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // The Unit key starts this collector once, when the screen enters composition. It keeps it
    // running across recompositions, so each event is handled by a single collector until the
    // screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                is SecurityVerificationEvent.ShowMessage -> {
                    // A ShowMessage event is handled by moving to the confirmation screen with the
                    // password current when the event arrives. A null password is passed as an
                    // empty string.
                    navigator.navigate(DeleteAccountConfirmationScreenRoute(state.password ?: "")) {
                        // The inclusive pop removes this screen from the back stack, so going back
                        // from the confirmation screen skips the password step.
                        popUpTo(SecurityVerificationScreenRoute) { inclusive = true }
                    }
                }
                is SecurityVerificationEvent.Error -> {
                    // The event's message is resolved to text using the current context before
                    // being handed to IntentLauncher.
                    IntentLauncher.launch(context, event.message.getText(context))
                }
            }
        }
    }

    // Back only pops this screen. Confirm, visibility and typing are forwarded to the view model
    // as UI events rather than handled here.
    SecurityVerificationContent(
        uiState = state,
        onBackClicked = { navigator.popBackStack() },
        onCancelClicked = { navigator.navigate(DestinationScreenRoute) {
                // Popping up to and including any existing DestinationScreenRoute entry before
                // navigating to it leaves a single fresh instance of that destination on top.
                popUpTo(DestinationScreenRoute) { inclusive = true }
            } },
        onConfirmClicked = { viewModel.onEvent(SecurityVerificationUiEvent.Confirm) },
        onPasswordVisibilityChanged = { viewModel.onEvent(SecurityVerificationUiEvent.TogglePasswordVisibility) },
        onPasswordChange = { viewModel.onEvent(SecurityVerificationUiEvent.PasswordChanged(it)) }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SecurityVerificationContent(
    uiState: SecurityVerificationUiState,
    onBackClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    onConfirmClicked: () -> Unit,
    onPasswordVisibilityChanged: () -> Unit,
    onPasswordChange: (String) -> Unit
) {
    val scrollState = rememberScrollState()
    // The pinned behaviour's nested scroll connection is attached to the Scaffold, so the top bar
    // can react to scrolling of the content column.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            AppTopBar(
                title = stringResource(StringRes2.SECURITY_VERIFICATION),
                scrollBehavior = scrollBehavior,
                onBackClicked = onBackClicked
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(scrollState)
        ) {
            Card(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, BorderColor),
                elevation = 0.dp
            ) {
                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    TitleText(
                        text = stringResource(StringRes2.SECURITY_VERIFICATION_TITLE),
                        style = titleLarge.copy(color = TitleColor, lineHeight = 26.sp),
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                    )

                    // The user header is drawn only when a user is present. A missing email is
                    // shown as an empty string rather than hiding the header.
                    uiState.user?.let { user ->
                        UserHeader(
                            profilePic = user.profilePic,
                            name = user.name,
                            email = user.email ?: ""
                        )
                    }

                    Text(
                        text = stringResource(StringRes2.SECURITY_VERIFICATION_DESCRIPTION),
                        style = bodyMedium.copy(color = DescriptionColor),
                        modifier = Modifier
                            .padding(bottom = 24.dp),
                        textAlign = TextAlign.Center
                    )

                    // Only LoginErrorCode.UNAUTHORIZED marks the field as an error and shows the
                    // invalid-password text. Any other errorCode leaves the field looking normal.
                    // The text is masked unless isPasswordVisible is true.
                    PasswordField(
                        value = uiState.password ?: "",
                        onValueChange = onPasswordChange,
                        modifier = Modifier.padding(bottom = 24.dp),
                        isError = uiState.errorCode == LoginErrorCode.UNAUTHORIZED,
                        label = stringResource(StringRes2.PASSWORD),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        visualTransformation = if (uiState.isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        errorMessage = if (uiState.errorCode == LoginErrorCode.UNAUTHORIZED) stringResource(StringRes2.INVALID_PASSWORD) else null,
                        trailingIcon = {
                            // The visibility toggle only appears once something has been typed
                            if (!uiState.password.isNullOrBlank()) {
                                PasswordVisibilityToggle(
                                    visible = uiState.isPasswordVisible,
                                    onToggle = onPasswordVisibilityChanged
                                )
                            }
                        }
                    )
                    // Confirm is enabled by isNullOrEmpty while the visibility toggle uses
                    // isNullOrBlank. A password of three spaces therefore enables Confirm but
                    // shows no toggle. An empty or null password disables Confirm.
                    AppButton(
                        type = ButtonType.PRIMARY,
                        text = stringResource(StringRes2.CONFIRM),
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .fillMaxWidth()
                            .height(48.dp),
                        enabled = !uiState.password.isNullOrEmpty(),
                        isLoading = uiState.isLoading,
                        onClick = onConfirmClicked
                    )
                    // Cancel passes no enabled or isLoading argument, so it uses whatever
                    // AppButton defaults to for those while a confirm request is loading.
                    AppButton(
                        type = ButtonType.GHOST,
                        text = stringResource(StringRes2.CANCEL),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        onClick = onCancelClicked
                    )
                }
            }
        }
    }
}
