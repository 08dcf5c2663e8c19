/*
 * Shows the screen that leads into account deletion. The first overload turns the navigator and
 * app info into three click callbacks and passes them to the second, which depends only on those
 * callbacks. The second draws a Scaffold with a top bar over a scrolling column. The column holds
 * one bordered card with a warning image, texts, a warning notice and three buttons for support,
 * deletion and cancel.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

/**
 * A Composable function for the delete account screen.
 */
@Composable
fun DeleteAccountScreen(
    navigator: DestinationsNavigator,
    appInfo: AppInfo
) {
    // Read during composition because the support callback runs later, on click, when LocalContext
    // can no longer be read.
    val context = LocalContext.current

    // The named lambda arguments select the callback overload, not this one. Support opens
    // appInfo.supportUrl in a viewer with an ACTION_VIEW intent. Startup fails with
    // ActivityNotFoundException if no app can handle it. Proceed pushes DeleteAccountConfirm, so
    // going back returns here. Cancel pops this screen.
    DeleteAccountScreen(
        onSupportClick = {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(appInfo.supportUrl)

            ContextCompat.startActivity(context, intent, null)
        },
        onProceedToDeletionClick = {
            navigator.navigate(DeleteAccountConfirm)
        },
        onCancelClick = {
            navigator.popBackStack()
        }
    )
}

/**
 * The main content of the delete account screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteAccountScreen(
    onSupportClick: () -> Unit,
    onProceedToDeletionClick: () -> Unit,
    onCancelClick: () -> Unit
) {

    // A pinned behavior keeps the top bar in place. Through the nested scroll connection below,
    // the bar can still react when content scrolls under it.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    // nestedScroll passes the column's scroll events to the top bar behavior. In the column,
    // verticalScroll comes before both paddings, so they scroll with the content. The 16dp and the
    // Scaffold insets add up, for example 16dp plus a 64dp top bar inset gives 80dp at the top.
    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            DefaultTopAppBar(
                title = stringResource(StringIds.deleteAccountTitle),
                onBackTap = onCancelClick,
                scrollBehavior = scrollBehavior
            )
        }
    ) { paddingValues ->
        Column(
            // Apply scrolling to the Column container
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(16.dp)
                .padding(paddingValues)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Every item except the final spacer sits inside this card, which has 8dp rounded
            // corners and a 1dp border in the theme border color.
            Card(
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, ThemeColors.border),
                content = {
                    Column(
                        modifier = Modifier
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Decorative only: a null contentDescription makes accessibility services
                        // skip the image.
                        Image(
                            painter = painterResource(UiCoreR.drawable.warning),
                            contentDescription = null,

                        )
                        Text(
                            text = stringResource(StringIds.deleteAccountHeading),
                            style = AppTypography.heading().copy(
                                color = ThemeColors.textPrimary
                            ),
                            modifier = Modifier
                                .padding(top = 16.dp)
                        )

                        Text(
                            text = stringResource(StringIds.deleteAccountDescription),
                            style = AppTypography.body().copy(
                                color = ThemeColors.textSecondary
                            ),
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp,
                            modifier = Modifier
                                .padding(top = 4.dp, bottom = 16.dp)
                        )

                        // Gets its content from DeleteAccountScreenSingletons instead of a lambda
                        // built here.
                        WarningNotice(DeleteAccountScreenSingletons.warningContent)

                        // Centering is set inside the style copy here. The description text above
                        // passes textAlign as a parameter, and both end up centered.
                        Text(
                            text = stringResource(StringIds.deleteAccountSupportPrompt),
                            style = AppTypography.body().copy(
                                color = ThemeColors.textSecondary,
                                textAlign = TextAlign.Center
                            ),
                            modifier = Modifier
                                .padding(top = 24.dp),
                        )

                        // All three buttons share a 48dp height and full width. Top padding of
                        // 16dp, 16dp and 28dp spaces them apart, so cancel is set further from the
                        // two actions.
                        DefaultButton(
                            variant = ButtonVariant.PRIMARY,
                            text = stringResource(StringIds.contactSupport),
                            onClick = onSupportClick,
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .height(48.dp) // button height 48dp
                                .fillMaxWidth()
                        )

                        // The QUATERNARY variant sets deletion apart from the primary support
                        // action.
                        DefaultButton(
                            variant = ButtonVariant.QUATERNARY,
                            text = stringResource(StringIds.proceedToDeletion),
                            onClick = onProceedToDeletionClick,
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .height(48.dp) // button height 48dp
                                .fillMaxWidth()
                        )

                        // Uses the same callback as the top bar's back tap, so both leave the
                        // screen the same way.
                        DefaultButton(
                            variant = ButtonVariant.GHOST,
                            text = stringResource(StringIds.cancel),
                            onClick = onCancelClick,
                            modifier = Modifier
                                .padding(top = 28.dp, bottom = 12.dp)
                                .height(48.dp) // button height 48dp
                                .fillMaxWidth()
                        )
                    }
                }
            )

            // Leaves 32dp below the card at the end of the scrolled content so the card does not
            // end flush with the bottom edge.
            Spacer(
                modifier = Modifier
                    .height(32.dp)
            )
        }
    }
}
