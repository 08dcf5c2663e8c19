/*
 * Builds the account screen and connects it to navigation. MyAccountContent draws a scaffold with
 * a back top bar above a scrolling column. The column has two titled sections of icon rows, and
 * each row fires one of the callbacks passed in. MyAccountScreen supplies those callbacks. Most
 * navigate by route with navController, the about row opens a link through an ACTION_VIEW intent,
 * and log out goes to the view model. MyAccountScreen also collects the view model's events while
 * it stays in composition, so a GoBack event calls the same onBackClicked as the top bar's back
 * button.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.compose.ui.res.stringResource

/**
 * Takes only callbacks and holds no view model, so the caller decides what every row does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyAccountContent(
    onEditProfileClicked: () -> Unit,
    onFriendsClicked: () -> Unit,
    onNotificationsClicked: () -> Unit,
    onAboutCcidClicked: () -> Unit,
    onConfigNotificationsClicked: () -> Unit,
    onMyDevicesClicked: () -> Unit,
    onPrivacyClicked: () -> Unit,
    onDeleteAccountClicked: () -> Unit,
    onLogOutClicked: () -> Unit,
    onBackClicked: () -> Unit
) {
    // The scroll state is remembered, so the column keeps its scroll position across
    // recompositions.
    val scrollState = rememberScrollState()
    // The pinned behavior keeps the top bar in place while the content scrolls. Its
    // nestedScrollConnection must be attached to the Scaffold below for the bar to receive scroll
    // events.
    val topAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // The nestedScroll modifier is the only link between the column's scrolling and
    // topAppBarScrollBehavior. Without it the bar never sees the column scroll.
    Scaffold(
        modifier = Modifier.nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
        topBar = {
            BackTopBar(
                title = stringResource(StringRes2.myAccountTitle),
                scrollBehavior = topAppBarScrollBehavior,
                onBackClick = onBackClicked
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxWidth()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first title is padded 16dp on every side. The second title uses 40dp on top and
            // no end padding to set the settings group apart.
            SectionTitle(
                text = stringResource(StringRes2.accountSectionTitle),
                modifier = Modifier.padding(16.dp),
                style = sectionTitleStyle()
            )
            // Each AccountItem pairs an icon from ContentSpacing with a localized label and passes
            // taps straight to its callback. The call order here is the top-to-bottom display
            // order.
            AccountItem(
                iconRes = ContentSpacing.editProfileIcon,
                text = stringResource(StringRes2.editProfile),
                onClick = onEditProfileClicked
            )
            AccountItem(
                iconRes = ContentSpacing.friendsIcon,
                text = stringResource(StringRes2.friends),
                onClick = onFriendsClicked
            )
            AccountItem(
                iconRes = ContentSpacing.notificationsIcon,
                text = stringResource(StringRes2.notifications),
                onClick = onNotificationsClicked
            )
            AccountItem(
                iconRes = ContentSpacing.aboutIcon,
                text = stringResource(StringRes2.about),
                onClick = onAboutCcidClicked
            )

            SectionTitle(
                text = stringResource(StringRes2.settingsSectionTitle),
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 40.dp,
                    bottom = 16.dp
                ),
                style = sectionTitleStyle()
            )
            AccountItem(
                iconRes = ContentSpacing.configNotificationsIcon,
                text = stringResource(StringRes2.configNotifications),
                onClick = onConfigNotificationsClicked
            )
            AccountItem(
                iconRes = ContentSpacing.myDevicesIcon,
                text = stringResource(StringRes2.myDevices),
                onClick = onMyDevicesClicked
            )
            AccountItem(
                iconRes = ContentSpacing.privacyIcon,
                text = stringResource(StringRes2.privacy),
                onClick = onPrivacyClicked
            )
            // Separates the delete-account and log-out rows from the settings rows above them.
            Divider(color = ThemeColors.neutralBorder)
            AccountItem(
                iconRes = ContentSpacing.deleteAccountIcon,
                text = stringResource(StringRes2.deleteAccount),
                onClick = onDeleteAccountClicked
            )
            AccountItem(
                iconRes = ContentSpacing.logOutIcon,
                text = stringResource(StringRes2.logOut),
                onClick = onLogOutClicked
            )
        }
    }
}

/**
 * viewModel defaults to the instance Hilt provides through hiltViewModel(). navController has no
 * default and must always be passed.
 */
@Composable
internal fun MyAccountScreen(
    viewModel: MyAccountViewModel = hiltViewModel(),
    navController: NavController,
    onBackClicked: () -> Unit
) {
    // The context is captured during composition because the click lambdas run later, outside
    // composition, where LocalContext cannot be read. The about-link intent needs it.
    val context = LocalContext.current
    // Runs once and forwards view model events for the lifetime of the screen
    LaunchedEffect(Unit) {
        // collect suspends for the life of the effect. The Unit key means it is not restarted on
        // recomposition, and it is cancelled when the screen leaves composition.
        viewModel.events.collect(ActionCollector(onBackClicked))
    }

    // The about row parses the view model's URL and starts an external activity instead of
    // navigating. Log out only calls viewModel.logOut, and this screen does not navigate
    // afterwards.
    MyAccountContent(
        onEditProfileClicked = { navController.navigate(EditProfileDestination.route) },
        onFriendsClicked = { navController.navigate(FriendsDestination.route) },
        onNotificationsClicked = { navController.navigate(NotificationsScreenDestination.route) },
        onAboutCcidClicked = {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(viewModel.aboutCcidLink.url)
            ContextCompat.startActivity(context, intent, null)
        },
        onConfigNotificationsClicked = { navController.navigate(ConfigNotificationsDestination.route) },
        onMyDevicesClicked = { navController.navigate(MyDevicesDestination.route) },
        onPrivacyClicked = { navController.navigate(PrivacyDestination.route) },
        onDeleteAccountClicked = { navController.navigate(DeleteAccountDestination.route) },
        onLogOutClicked = viewModel::logOut,
        onBackClicked = onBackClicked
    )
}
