/*
 * Provides the verification screen in two layers: a stateful entry point that wires a Hilt view
 * model, its event stream and navigation, and a stateless layout driven only by
 * VerificationUiState and callbacks. The stateful version observes state as Compose state and
 * collects one-off events in a LaunchedEffect. It also turns button taps into view-model events.
 * The stateless version shows a centered spinner while loading, otherwise a card with an
 * illustration, texts, a support button, and cancel and resend buttons.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import unnamed.DestinationsNavigator
import unnamed.ButtonVariant as ButtonType

/**
 * The password is kept only so a resend tap can send it again as ScreenEvent.Password.
 */
@Composable
fun VerificationScreen(
    password: String,
    navigator: DestinationsNavigator,
    viewModel: RemoveAccountVerificationViewModel = hiltViewModel<RemoveAccountVerificationViewModel>()
) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()

    // Keyed on Unit, the collector starts once and survives recompositions; it is cancelled when
    // the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.events.collect(VerificationEventCollector(context, navigator))
    }

    // Delegates to the stateless overload, so the layout itself never touches the view model.
    VerificationScreen(
        uiState = state,
        supportCode = viewModel.appInfo.support.code,
        onBackClicked = navigator::popBackStack,
        onSupportClick = {
            Intent(Intent.ACTION_VIEW).also {
                // The URL is read from appInfo at click time, not when the screen is composed.
                it.data = Uri.parse(viewModel.appInfo.url())
                // Null options launch the ACTION_VIEW intent with default behavior, for example in
                // a browser for an http URL.
                ContextCompat.startActivity(context, it, null)
            }
        },
        onCancelExclusionClick = { viewModel.onEvent(ScreenEvent.CancelExclusion) },
        onResendConfirmationClick = { viewModel.onEvent(ScreenEvent.Password(password)) }
    )
}

/**
 * All input arrives through uiState and every user action leaves through a callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VerificationScreen(
    uiState: VerificationUiState,
    supportCode: Long,
    onBackClicked: () -> Unit,
    onSupportClick: () -> Unit,
    onCancelExclusionClick: () -> Unit,
    onResendConfirmationClick: () -> Unit
) {
    // Pinned behavior keeps the top bar in place, and its nested-scroll connection on the Scaffold
    // lets the bar react to content scrolling.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            AppTopBar(
                stringResource(R.string.verification_title),
                scrollBehavior,
                onBackClicked = onBackClicked
            )
        }
    ) { paddingValues ->
        if (uiState.isLoading) {
            // While isLoading is true, the card is not composed at all and only the spinner fills
            // the screen.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
            }

        } else {
            // Modifier order matters: the 16 dp margin comes first, then the Scaffold padding. For
            // a top inset of 64 dp, the card starts 80 dp from the top.
            Card(
                modifier = Modifier.padding(16.dp).padding(paddingValues).fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, ThemeColors.surface()),
                elevation = 0.dp,
            ) {
                // Inner padding keeps the content 16 dp from the card border.
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The image is decorative, so a null contentDescription leaves it out of
                    // accessibility services.
                    Image(
                        painter = painterResource(R.drawable.ic_verification),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(R.string.verification_heading),
                        modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                        style = TitleTextStyle.copy(color = ThemeColors.onSurface())
                    )
                    Text(
                        text = stringResource(R.string.verification_description),
                        modifier = Modifier.padding(bottom = 4.dp),
                        textAlign = TextAlign.Center,
                        style = BodyTextStyle.copy(color = ThemeColors.onSurfaceVariant())
                    )
                    // The support button receives the click handler and the supportCode unchanged.
                    RemoveAccountButton(onSupportClick, supportCode)
                    // This button shows its own spinner through isCancelLoading, separate from the
                    // screen-wide isLoading.
                    AppButton(
                        type = ButtonType.PRIMARY,
                        text = stringResource(R.string.cancel_exclusion),
                        modifier = Modifier.padding(bottom = 16.dp).fillMaxWidth().height(48.dp),
                        isLoading = uiState.isCancelLoading,
                        onClick = onCancelExclusionClick
                    )
                    // Once the confirmation was resent, the button shows a check and stops accepting clicks
                    AppButton(
                        type = if (uiState.isConfirmationResent) ButtonType.POSITIVE_FEEDBACK else ButtonType.QUATERNARY,
                        text = if (uiState.isConfirmationResent) {
                            // A successful resend switches the style, label and icon together, all
                            // keyed on the same flag.
                            stringResource(R.string.confirmation_resent)
                        } else {
                            stringResource(R.string.resend_confirmation)
                        },
                        icon = if (uiState.isConfirmationResent) R.drawable.ic_check else null,
                        iconTint = ThemeColors.secondary(),
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        isLoading = uiState.isResendLoading,
                        enabled = !uiState.isConfirmationResent,
                        onClick = onResendConfirmationClick
                    )
                }
            }
        }
    }
}
