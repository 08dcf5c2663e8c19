/*
 * Shows the global notification settings screen. A view-model-backed wrapper turns one-off events
 * into messages, collects the current state and passes plain values and callbacks to a stateless
 * layout. The layout shows an empty box while loading, an offline or generic error message when an
 * error is set, and otherwise two switches for web and email notifications followed by one
 * tappable card per app. Switch changes become view model actions. Tapping an app navigates to a
 * per-app screen and passes the app along with the current web and email flags.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import unnamed.DestinationsNavigator

/**
 * Bridges the view model to the stateless overload. The trailing lambda is the back callback, and
 * it pops the navigator's back stack.
 */
@Composable
fun NotificationsConfigurationScreen(
    navigator: DestinationsNavigator,
    viewModel: GlobalNotificationsViewModel = hiltViewModel(),
) {

    val context = LocalContext.current
    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves. It is not restarted on recomposition.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is GlobalNotificationsEvent.ShowGenericError -> IntentLauncher.showMessage(context, StringIds.genericError)
                is GlobalNotificationsEvent.ShowError -> event.problemDescription?.let {
                    // An error without a problem description shows nothing. A description is
                    // resolved to text through the context before it is shown.
                    IntentLauncher.showMessageText(context, it.asString(context))
                }
            }
        }
    }

    // Recomposes whenever the view model publishes a new state.
    val globalNotificationsState by viewModel.state.collectAsState()

    // The arguments after the named callbacks are positional, so brand, error and isLoading must
    // stay in this order to match the overload's parameters.
    NotificationsConfigurationScreen(
        globalNotificationsState.isWebEnabled,
        globalNotificationsState.isEmailEnabled,
        globalNotificationsState.appsList,
        onWebNotificationChange = { viewModel.onEvent(GlobalNotificationsAction.WebChanged(it)) },
        onEmailNotificationsChange = { viewModel.onEvent(GlobalNotificationsAction.EmailChanged(it)) },
        onAppClick = {
            navigator.navigate(
                NotificationsConfigurationProductScreenDestination.createRoute(
                    NotificationsConfigurationProductNavArgs(
                        it,
                        globalNotificationsState.isWebEnabled,
                        globalNotificationsState.isEmailEnabled
                    )
                )
            )
        },
        viewModel.appInfo.colors.brand,
        globalNotificationsState.error,
        globalNotificationsState.isLoading,
    ) { navigator.popBackStack() }
}

/**
 * Stateless layout driven only by its parameters. Brand is a Long colour value that is converted
 * with Color and used to tint both switches.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsConfigurationScreen(
    isWebEnabled: Boolean,
    isEmailEnabled: Boolean,
    appsList: List<AppVariant>,
    onWebNotificationChange: (Boolean) -> Unit,
    onEmailNotificationsChange: (Boolean) -> Unit,
    onAppClick: (AppVariant) -> Unit,
    brand: Long,
    error: LoginErrorCode?,
    isLoading: Boolean,
    onBackClicked: () -> Unit,
) {

    // Hooked into the Scaffold through nestedScroll so that the top bar receives the list's scroll
    // events.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopBarWithBack(
                stringResource(StringIds.notificationsConfigurationTitle),
                scrollBehavior,
                onBackClick = onBackClicked,
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues)

        ) {
            // The branches are exclusive and checked in this order: loading takes precedence over
            // an error, and content appears only when neither is set.
            if (isLoading) {
                item {
                    // While loading, the screen renders only an empty full-width box with no
                    // indicator.
                    Box(modifier = Modifier.fillMaxWidth())
                }
            } else if (error != null) {
                item {
                    // Only the offline code gets its own message; every other code falls back to
                    // the generic one.
                    if (error == LoginErrorCode.OFFLINE_ERROR) {
                        OfflineErrorMessage(
                            modifier = Modifier.padding(16.dp)
                        )
                    } else {
                        ErrorMessage(
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
            } else {
                // Header item holding both switches and the apps section title, spaced 16dp apart.
                item {
                    Column(
                        modifier = Modifier
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        CardWithSwitch(
                            title = stringResource(StringIds.webNotificationsTitle),
                            description = stringResource(StringIds.webNotificationsDescription),
                            tintOverride = Color(brand),
                            checked = isWebEnabled,
                            onCheck = onWebNotificationChange
                        )
                        CardWithSwitch(
                            title = stringResource(StringIds.emailNotificationsTitle),
                            description = stringResource(StringIds.emailNotificationsDescription),
                            tintOverride = Color(brand),
                            checked = isEmailEnabled,
                            onCheck = onEmailNotificationsChange
                        )
                        Text(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp),
                            text = stringResource(StringIds.appsListTitle),
                            style = sectionTitleTextStyle
                        )
                    }
                }
                // One card per app showing its icon. It has no top padding because the header and
                // each previous card already supply 16dp of bottom spacing.
                items(appsList) {
                    CardWithLogo(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                        logoRes = it.icon,
                        onClick = { onAppClick(it) },
                    )
                }
            }
        }
    }
}
