/*
 * Builds a subscription management screen in Compose. ManageSubscriptionScreen collects the view
 * model state and turns it into plain values: the subscription id falls back to an empty string, a
 * zero logo id becomes null, and showInfoText comes from comparing package names. It passes these
 * values to ManageSubscriptionContent, which lays out a top bar and a bordered card. The heading
 * appears either in the app bar or above the card, depending on showInfoText. The overflow button
 * navigates to the subscription options route and reports whether the status is ACTIVE.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription.ManageSubscriptionViewModel

/**
 * Draws only from its parameters, plus LocalColors read from composition, and holds no state of
 * its own.
 */
@Composable
fun ManageSubscriptionContent(
    onBackAction: () -> Unit,
    onOverflowAction: () -> Unit,
    iconRes: Int,
    logoRes: Int?,
    status: SubscriptionStatus?,
    subscriptionId: String,
    showInfoText: Boolean
) {
    val colors = LocalColors.current
    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = {
                    IconButton(
                        onClick = onBackAction
                    ) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back_n),
                            modifier = Modifier.size(24.dp),
                            tint = colors.Static
                        )
                    }
                },
                title = {
                    if (!showInfoText) {
                        ManageSubscriptionText()
                    }
                },
                backgroundColor = colors.Background,
                elevation = 0.dp
            )
        }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(it)
        ) {
            if (showInfoText) {
                ManageSubscriptionText()
            }
            Box(
                modifier = Modifier
                    .padding(top = if (showInfoText) 16.dp else 8.dp)
                    .border(
                        border = BorderStroke(1.dp, colors.StrokePro),
                        shape = RoundedCornerShape(8.dp)
                    )
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    modifier = Modifier.padding(vertical = 16.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .height(48.dp)
                            .padding(horizontal = 16.dp)
                    ) {
                        // When logoRes is null no image is drawn, and the overflow button moves to
                        // the start of the row because the row uses Arrangement.Start.
                        logoRes?.let { res ->
                            Image(
                                painter = painterResource(res),
                                contentDescription = stringResource(R.string.icon_desc)
                            )
                        }
                        OverflowMenuButton(
                            color = colors.Overflow,
                            onClick = onOverflowAction
                        )
                    }
                    // A resource id of 0 counts as no icon. The status row needs both a known
                    // status and a nonzero icon.
                    if (status != null && iconRes != 0) {
                        SubscriptionIcon(
                            iconRes = iconRes,
                            status = status,
                            subscriptionId = subscriptionId,
                            backAction = onBackAction
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun ManageSubscriptionScreen(
    onBackAction: () -> Unit,
    navController: NavController,
    viewModel: ManageSubscriptionViewModel = hiltViewModel()
) {
    // The lambda captures the State object and reads its value only when clicked, so navigation
    // uses the status at click time.
    val state = viewModel.state.collectAsState()
    // A missing id becomes an empty string, and that string goes to both the options route and the
    // content.
    val subscriptionId = viewModel.getSubscriptionId() ?: ""
    val context = LocalContext.current.applicationContext
    ManageSubscriptionContent(
        onBackAction = onBackAction,
        onOverflowAction = {
            navController.navigate(
                AppRoutes.Subscription.Options.createRoute(
                    subscriptionId = subscriptionId,
                    canHandleUpgrade = state.value.subscriptionStatus == SubscriptionStatus.ACTIVE
                )
            )
        },
        iconRes = state.value.subscriptionIconRes,
        logoRes = state.value.subscriptionTextRes.takeIf { it != 0 },
        status = state.value.subscriptionStatus,
        subscriptionId = subscriptionId,
        showInfoText = viewModel.isSamePackage(
            packageName = context.packageName,
            tunerPackageName = stringResource(R.string.n_subscribed)
        ),
    )
}

/**
 * Both heading placements share this one 26 sp bold title style.
 */
@Composable
private fun ManageSubscriptionText() {
    val colors = LocalColors.current
    Text(
        text = stringResource(R.string.manage_s),
        style = TextStyle(
            color = colors.Title,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold
        )
    )
}
