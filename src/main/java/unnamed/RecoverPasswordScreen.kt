/*
 * Builds the password-recovery screen in two layers. The stateful overload reads the view model's
 * UI state and starts collecting its one-off results with RecoverEventCollector. It sends user
 * input back to the view model as RecoverPasswordEvent values. The stateless overload only draws
 * from the values and callbacks it is given. Pressing the button submits the email, and success or
 * failure arrives through resultFlow rather than through the UI state.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fennenex.ccid.presentation.screens.login.recover.RecoverPasswordEvent
import com.fennenex.ccid.presentation.screens.login.recover.RecoverPasswordViewModel

@Composable
fun RecoverPasswordScreen(
	navigator: AppNavigator,
	viewModel: RecoverPasswordViewModel = hiltViewModel(),
) {
	// Recomposes on every uiState emission; the stateless overload below receives only plain
	// values taken from it.
	val state by viewModel.uiState.collectAsState()
	val context = LocalContext.current

	// Keyed on Unit, the collection starts once when the screen enters composition and is
	// cancelled when it leaves, so the collector keeps the navigator and context from that first
	// composition.
	LaunchedEffect(Unit) {
		viewModel.resultFlow.collect(RecoverEventCollector(navigator, context))
	}

	// A null email is passed on as an empty string, which keeps the button disabled.
	RecoverPasswordScreen(
		email = state.email.orEmpty(),
		isLoading = state.isLoading,
		errorCode = state.error,
		onEmailChanged = { viewModel.onEvent(RecoverPasswordEvent.EmailChanged(it)) },
		onRecoverPasswordClicked = { viewModel.onEvent(RecoverPasswordEvent.Submit) },
		onBackClicked = navigator::popBackStack,
	)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecoverPasswordScreen(
	email: String,
	isLoading: Boolean,
	errorCode: ErrorMessage?,
	onEmailChanged: (String) -> Unit,
	onRecoverPasswordClicked: () -> Unit,
	onBackClicked: () -> Unit,
) {
	// With the pinned behavior the top bar stays in place; the nestedScroll connection on the
	// Scaffold lets it react to the column's scrolling.
	val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
	val scrollState = rememberScrollState()

	Scaffold(
		modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
		topBar = {
			AppTopBar(
				title = stringResource(StringIds.recoverPasswordTitle),
				scrollBehavior = scrollBehavior,
				onBackClicked = onBackClicked,
			)
		},
	) { paddingValues ->
		Column(
			modifier = Modifier
				.fillMaxSize()
				.padding(paddingValues)
				.padding(16.dp)
				.verticalScroll(scrollState),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Text(
				text = stringResource(StringIds.recoverPasswordDescription),
				modifier = Modifier.padding(bottom = 24.dp),
				style = headlineTextStyle().copy(color = ThemeColors.text),
			)

			// Only INVALID_EMAIL marks the field as an error and swaps the hint for the error
			// text; any other error code leaves the field looking normal.
			EmailTextField(
				value = email,
				onValueChange = onEmailChanged,
				isError = errorCode == ErrorMessage.INVALID_EMAIL,
				label = stringResource(StringIds.emailLabel),
				placeholder = stringResource(StringIds.emailLabel),
				supportingText = if (errorCode == ErrorMessage.INVALID_EMAIL) {
					stringResource(StringIds.invalidEmailError)
				} else {
					stringResource(StringIds.emailHint)
				},
				keyboardOptions = KeyboardOptions(
					keyboardType = KeyboardType.Email,
				),
			)

			Spacer(modifier = Modifier.height(24.dp))

			// Enabled for any non-empty text, since this screen does no format check of its own.
			DefaultButton(
				variant = ButtonVariant.PRIMARY,
				text = stringResource(StringIds.recoverPasswordButton),
				modifier = Modifier
					.height(48.dp)
					.fillMaxWidth(),
				enabled = email.isNotEmpty(),
				isLoading = isLoading,
				onClick = onRecoverPasswordClicked,
			)
		}
	}
}
