/*
 * Renders a multi-step dialog for entering an email and a password, driven by
 * CredentialsViewModel. The first overload collects the view model's UI state and its one-time
 * effects, turning each effect into navigation, a toast or an error display. It then hands state
 * plus a single event callback to the second overload, which draws the stage-specific body and
 * sends every user action back to the view model as a DefineCredentialsEvent. The flow moves from
 * INITIAL through EMAIL to PASSWORD as the view model changes uiState.stage.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import unnamed.DestinationsNavigator
import com.ramcosta.composedestinations.navigation.popUpTo

/**
 * Stateful entry point that owns the view model and navigator; the screen body itself lives in the
 * overload below and never touches either directly.
 */
@Composable
fun DefineEmailAndPasswordDialog(
    navigator: DestinationsNavigator,
    viewModel: CredentialsViewModel = hiltViewModel(),
    email: String?,
    emailError: String?,
) {
    // Each new value emitted by uiState triggers recomposition with the latest CredentialsUiState.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Collect one-time side effects
    LaunchedEffect(Unit) {
        // Keyed on Unit, so collection starts once when the dialog enters composition and is
        // cancelled when it leaves; the context captured above is reused for every effect.
        viewModel.events.collect { event ->
            when (event) {
                is DefineCredentialsEffect.Dismissed -> {
                    navigator.navigate(PortfolioScreenDestination) {
                        // This dialog's destination and the entries above it are popped before the
                        // portfolio screen is pushed.
                        popUpTo(DefineEmailAndPasswordDialogDestination) {
                            // Inclusive also removes the dialog's own destination, so pressing
                            // back on the portfolio screen does not reopen this dialog.
                            inclusive = true
                        }
                    }
                }

                is DefineCredentialsEffect.PasswordCreated -> {
                    // On success the toast is shown before navigateUp closes the dialog, which
                    // returns to the previous entry rather than to the portfolio as Dismissed
                    // does.
                    ToastHelper.showToast(context, StringIds.credentialsSaved)
                    navigator.navigateUp()
                }

                is DefineCredentialsEffect.ShowError -> {
                    // The message is resolved to a plain string with the current context before
                    // being handed to IntentLauncher.show.
                    IntentLauncher.show(
                        context,
                        event.message.asString(context)
                    )
                }
            }
        }
    }

    // The view model is reached only through this onEvent lambda, so the stateless overload
    // depends on nothing but data and a callback.
    DefineEmailAndPasswordDialog(
        email = email,
        emailError = emailError,
        uiState = state,
        onEvent = { event -> viewModel.onEvent(event) },
    )
}

@Composable
fun DefineEmailAndPasswordDialog(
    email: String?,
    emailError: String?,
    uiState: CredentialsUiState,
    onEvent: (DefineCredentialsEvent) -> Unit,
) {
    // A null or empty email both count as not filled.
    val isEmailFilled = !uiState.email.isNullOrEmpty()
    // Both password fields must be non-empty; whether they match is not checked here.
    val isPasswordFilled = !uiState.input.password.isNullOrEmpty() &&
            !uiState.input.passwordConfirmation.isNullOrEmpty()

    val scrollState = rememberScrollState()

    // Back presses send Dismiss, while taps outside are ignored; with the platform default width
    // off, the column's padding decides how wide the dialog is.
    Dialog(
        onDismissRequest = {
            onEvent(DefineCredentialsEvent.Dismiss)
        },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Order matters: the first padding is a 20dp margin outside the rounded white card, the
        // second is 16dp inside it, and scrolling applies within the 500dp height cap.
        Column(
            modifier = Modifier
                .heightIn(max = 500.dp)
                .padding(20.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The close icon sends the same Dismiss event as a back press, and it has no content
            // description for accessibility services.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(bottom = 4.dp)
                    .clickable { onEvent(DefineCredentialsEvent.Dismiss) }
            )

            SectionTitle(
                text = stringResource(StringIds.defineCredentialsTitle),
                modifier = Modifier.padding(bottom = 24.dp),
                style = titleTextStyle().copy(textAlign = TextAlign.Center)
            )

            // Shows the caller-supplied email, not uiState.email; a null error is replaced with an
            // empty string.
            TextInputField(
                value = email,
                error = emailError ?: ""
            )

            // Any stage other than these three renders no step body.
            when (uiState.stage) {
                CredentialsStage.INITIAL -> {
                    CredentialsInitialStep(
                        onClick = { onEvent(DefineCredentialsEvent.EditEmail) }
                    )
                }
                CredentialsStage.EMAIL -> {
                    CredentialsEmailStep(
                        email = uiState.email,
                        onEmailChanged = { onEvent(DefineCredentialsEvent.EmailChanged(it)) },
                        error = uiState.error
                    )
                }
                CredentialsStage.PASSWORD -> {
                    CredentialsPasswordStep(
                        input = uiState.input,
                        onPasswordChanged = { onEvent(DefineCredentialsEvent.PasswordChanged(it)) },
                        onConfirmPasswordChanged = {
                            onEvent(DefineCredentialsEvent.ConfirmText(it))
                        },
                        onForgotPasswordClick = {
                            onEvent(DefineCredentialsEvent.TogglePasswordVisibility)
                        },
                        onRecoverClick = { onEvent(DefineCredentialsEvent.ToggleConfirmVisibility) },
                        error = uiState.error
                    )
                }
                else -> {}
            }

            // At INITIAL there are no buttons, so the only way forward is the EditEmail click from
            // CredentialsInitialStep.
            if (uiState.stage != CredentialsStage.INITIAL) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons have weight 1f, so they split the row equally after the 16dp
                    // gap; Cancel sends BackPressed, which is a different event from Dismiss.
                    DefaultButton(
                        variant = ButtonVariant.QUATERNARY,
                        text = stringResource(StringIds.cancel),
                        modifier = Modifier.width(48.dp).weight(1f),
                        onClick = { onEvent(DefineCredentialsEvent.BackPressed) }
                    )

                    // The label reads Save only at PASSWORD and Next otherwise. For example, at
                    // PASSWORD with a password of "a" and an empty confirmation, isPasswordFilled
                    // is false and the button is disabled.
                    DefaultButton(
                        variant = ButtonVariant.PRIMARY,
                        text = stringResource(
                            if (uiState.stage == CredentialsStage.PASSWORD) StringIds.save
                            else StringIds.next
                        ),
                        modifier = Modifier.width(48.dp).weight(1f),
                        enabled = if (uiState.stage == CredentialsStage.EMAIL) isEmailFilled
                        else isPasswordFilled,
                        isLoading = uiState.isLoading,
                        onClick = {
                            if (uiState.stage == CredentialsStage.EMAIL) {
                                // The stage is read when the click happens, so EMAIL submits the
                                // email and every other visible stage sends Save.
                                onEvent(DefineCredentialsEvent.SubmitEmail)
                            } else {
                                onEvent(DefineCredentialsEvent.Save)
                            }
                        }
                    )
                }
            }
        }
    }
}
