/*
 * Builds the social login screen in two layers. The stateful overload reads state, branding and
 * URLs from SocialLoginViewModel and sends clicks to the view model, the navigator or an
 * ACTION_VIEW intent. The stateless overload lays out the Scaffold from plain values and
 * callbacks. While state reports loading, a spinner replaces the whole body.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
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
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import unnamed.DestinationsNavigator
import com.fennenex.ccid.domain.user.model.User

/**
 * Obtains the Hilt view model by default; the caller must supply the navigator and
 * socialLoginHandler.
 */
@Composable
fun SocialLoginScreen(
    navigator: DestinationsNavigator,
    viewModel: SocialLoginViewModel = hiltViewModel(),
    socialLoginHandler: SocialLoginHandler,
    onCloseClicked: () -> Unit,
    onLogin: (User) -> Unit,
) {
    // Recomposes whenever the state flow emits, which drives the spinner and the Facebook button's
    // visibility.
    val state by viewModel.state.collectAsState()
    val startupConfig = viewModel.appInfo
    val context = LocalContext.current

    // Keyed on Unit, the collection starts once when the screen enters composition and is
    // cancelled when it leaves. It is not restarted when onLogin or context change, so the
    // collector keeps its first values.
    LaunchedEffect(Unit) {
        viewModel.events.collect(LoginResultCollector(onLogin, context))
    }
    // The branding's accentColor is passed as topBarColor, which ends up only as the register
    // prompt's action color; the app bar receives titleColor.
    startupConfig.branding.also {
        // Each provider button sends viewModel.onEvent a SocialLoginAction wrapping the caller's
        // socialLoginHandler, while email login and registration navigate directly.
        SocialLoginScreen(
            topBarColor = it.accentColor,
            termsOfUseUrl = startupConfig.termsOfUseUrl,
            privacyUrl = startupConfig.privacyUrl,
            onUrlClicked = { url ->
                val intent =
                    Intent(Intent.ACTION_VIEW).apply {
                        // Uri.parse does not validate, so any string produces an intent; both the
                        // terms and the privacy links reach this lambda.
                        data = Uri.parse(url)
                    }
                ContextCompat.startActivity(context, intent, null)
            },
            onLoginWithEmailClicked = { navigator.navigate(LoginWithEmailDestination) },
            onAppleSignInClicked = {
                viewModel.onEvent(SocialLoginAction.SignInAction(socialLoginHandler))
            },
            onGoogleSignInClicked = {
                viewModel.onEvent(SocialLoginAction.SignUpAction(socialLoginHandler))
            },
            onFacebookSignInClicked = {
                viewModel.onEvent(SocialLoginAction.LinkAccountAction(socialLoginHandler))
            },
            onRegisterClicked = { navigator.navigate(CreateUserScreenDestination) },
            titleColor = it.titleColor,
            titleRes = it.titleRes,
            onCloseClicked = onCloseClicked,
            showFacebookButton = state.isFacebookVisible,
            isLoading = state.isLoading,
        )
    }
}

/**
 * Takes every value and callback as a parameter, so it can render without a view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SocialLoginScreen(
    topBarColor: Long,
    termsOfUseUrl: String,
    privacyUrl: String?,
    onUrlClicked: (String) -> Unit,
    onLoginWithEmailClicked: () -> Unit,
    onAppleSignInClicked: () -> Unit,
    onGoogleSignInClicked: () -> Unit,
    onFacebookSignInClicked: () -> Unit,
    onRegisterClicked: () -> Unit,
    titleColor: Long,
    titleRes: Int,
    onCloseClicked: () -> Unit,
    showFacebookButton: Boolean,
    isLoading: Boolean,
) {
    // Passing the pinned behavior's nestedScrollConnection to the Scaffold lets the fixed app bar
    // react to scrolling beneath it.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // The top bar's back and close actions both call onCloseClicked.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            LoginTopAppBar(
                titleRes = titleRes,
                color = titleColor,
                scrollBehavior = scrollBehavior,
                onBackClick = onCloseClicked,
                onCloseClick = onCloseClicked,
            )
        },
    ) { paddingValues ->
        if (isLoading) {
            // The spinner is centered in the full content slot, without the Scaffold's
            // paddingValues.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) { CircularProgressIndicator() }
        } else {
            // Modifier order matters: the 24dp bottom padding sits outside fillMaxSize and
            // paddingValues sits inside it, so both add up at the bottom.
            Column(
                modifier =
                    Modifier
                        .padding(bottom = 24.dp)
                        .fillMaxSize()
                        .padding(paddingValues),
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(
                        text = stringResource(R.string.social_login_title),
                        modifier =
                            Modifier
                                .padding(top = 8.dp)
                                .align(Alignment.CenterHorizontally),
                        style = titleTextStyle().copy(color = Color.Black),
                    )
                    SocialSignInButton(
                        text = stringResource(R.string.login_with_email),
                        iconRes = R.drawable.ic_email,
                        textColor = Color.Black,
                        backgroundColor = EmailButtonBackgroundColor,
                        borderColor = Color.White,
                        onClick = onLoginWithEmailClicked,
                    )
                    GoogleSignInButton(onClick = onGoogleSignInClicked)
                    // Only the Facebook button depends on state; the other buttons are always
                    // shown.
                    if (showFacebookButton) FacebookSignInButton(onClick = onFacebookSignInClicked)
                    AppleSignInButton(onClick = onAppleSignInClicked)
                    RegisterPrompt(
                        messageRes = R.string.register_prompt,
                        actionRes = R.string.register_action,
                        actionColor = topBarColor,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        onClick = onRegisterClicked,
                    )
                }
                // The divider and the 48dp box sit outside the 16dp-padded column, so the terms
                // text is centered across the full width.
                SectionDivider()
                Box(
                    modifier =
                        Modifier
                            .height(48.dp)
                            .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center,
                ) {
                    TermsAndPrivacyText(
                        termsOfUseUrl = termsOfUseUrl,
                        privacyUrl = privacyUrl,
                        onUrlClicked = onUrlClicked,
                    )
                }
            }
        }
    }
}
