/*
 * Shows a password-definition dialog backed by DefinePasswordViewModel. DefinePasswordDialog
 * collects the ViewModel's ui state and hands it to the stateless DefinePasswordDialogContent. A
 * LaunchedEffect passes the ViewModel's one-time effects to PasswordEventCollector, which handles
 * navigation and toasts. User actions travel back as DefineCredentialsEvent values through
 * onEvent, using small callback classes that are remembered for each onEvent instance.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

/**
 * Dialog in which the user defines a password.
 *
 * @param navigator Navigator used for the navigation triggered by the ViewModel's effects
 * @param viewModel ViewModel responsible for password creation
 */
@Composable
fun DefinePasswordDialog(
    navigator: AppNavigator,
    viewModel: DefinePasswordViewModel = hiltViewModel(),
    title: String?,
    label: String?,
    hint: String?,
) {
    // Read here during composition because the LaunchedEffect body is not composable and cannot
    // read LocalContext itself.
    val context = LocalContext.current
    // Delegated via collectAsState, so every new uiState emission recomposes the dialog with the
    // latest loading flag, input and error.
    val state by viewModel.uiState.collectAsState()

    /*
     * Handles all one-time UI events emitted by the ViewModel.
     */
    LaunchedEffect(Unit) {
        // Keyed on Unit, so collection starts once when the dialog enters composition and is
        // cancelled when it leaves. The navigator and context captured at that moment are not
        // refreshed on later recompositions.
        viewModel.events.collect(PasswordEventCollector(navigator, context),
        )
    }

    DefinePasswordDialogContent(
        title = title,
        label = label,
        hint = hint,
        loading = state.isLoading,
        uiState = state.input,
        onEvent = { viewModel.onEvent(it) },
        error = state.error
    )
}

@Composable
fun DefinePasswordDialogContent(
    title: String?,
    label: String?,
    hint: String?,
    loading: Boolean,
    uiState: CredentialsInput,
    onEvent: (DefineCredentialsEvent) -> Unit,
    error: ErrorMessage?
) {
    // Remembered so the scroll position survives recomposition when the content is taller than the
    // dialog.
    val scrollState = rememberScrollState()

    // Because dismissOnClickOutside is false, a tap outside does nothing. Other dismiss requests,
    // such as back, still reach onDismissRequest and send Dismiss. The remember keeps the same
    // callback until onEvent changes.
    Dialog(
        onDismissRequest = remember(onEvent) {
            { onEvent(DefineCredentialsEvent.Dismiss) }
        },
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(16.dp)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Aligned to the end of an otherwise centred column. A tap sends Dismiss through
            // ClickEventLambda, the same event as Cancel.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(bottom = 4.dp)
                    .clickable(onClick = remember(onEvent) { ClickEventLambda(onEvent) })
            )

            // The heading comes from a string resource. The title parameter only reaches
            // CredentialsHeader below.
            SectionTitle(
                text = stringResource(StringRes2.TITLE),
                modifier = Modifier.padding(bottom = 24.dp),
                style = titleTextStyle().copy(textAlign = TextAlign.Center)
            )

            // A null label or hint becomes an empty string, while title is passed on as-is and may
            // be null.
            CredentialsHeader(
                title,
                label ?: "",
                hint ?: ""
            )

            Text(
                text = stringResource(StringRes2.SUBTITLE),
                modifier = Modifier.padding(bottom = 24.dp),
                textAlign = TextAlign.Center,
                style = defaultTextStyle().copy(color = ThemeColors.textSecondary)
            )

            // These are passed by position. Text edits send PasswordChanged and confirmation edits
            // send ConfirmText. ForgotPasswordLambda sends TogglePasswordVisibility, and
            // SecondaryActionLambda sends ToggleConfirmVisibility.
            CredentialsPasswordStep(
                uiState,
                remember(onEvent) { TextChangedLambda(onEvent) },
                remember(onEvent) { ConfirmTextLambda(onEvent) },
                remember(onEvent) { ForgotPasswordLambda(onEvent) },
                remember(onEvent) { SecondaryActionLambda(onEvent) },
                error
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) on both buttons splits the row into equal shares, 16.dp apart. Cancel
                // sends Dismiss, the same event as the close icon.
                DefaultButton(
                    variant = ButtonVariant.QUATERNARY,
                    text = stringResource(StringRes2.CANCEL),
                    modifier = Modifier.width(48.dp).weight(1f),
                    onClick = remember(onEvent) { DismissLambda(onEvent) }
                )
                // Spinner state follows state.isLoading, and a tap sends Save. For example,
                // password "abc" with a null confirmation gives enabled false. Whether the two
                // values match is not checked here.
                DefaultButton(
                    variant = ButtonVariant.PRIMARY,
                    text = stringResource(StringRes2.SAVE),
                    modifier = Modifier.width(48.dp).weight(1f),
                    // Saving needs both the password and its confirmation filled in
                    enabled = !uiState.password.isNullOrEmpty() && !uiState.passwordConfirmation.isNullOrEmpty(),
                    isLoading = loading,
                    onClick = remember(onEvent) { SubmitLambda(onEvent) }
                )
            }
        }
    }
}
