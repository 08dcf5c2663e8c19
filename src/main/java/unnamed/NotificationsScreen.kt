/*
 * Builds the notifications screen. NotificationsScreen connects a view model, by default taken
 * from Hilt, to the stateless NotificationsContent: it sends one-off events to a
 * NotificationEventCollector and turns the state flow into Compose state. NotificationsContent
 * shows one of three bodies: a centered spinner while loading, an offline or generic error view,
 * or the notification card with a mark-all-as-seen button. User actions go back to the view model
 * through onEvent, and the back arrow pops the navigator.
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun NotificationsScreen(
    navigator: AppNavigator,
    viewModel: NotificationViewModel = hiltViewModel(),
) {
    val eventCollector = NotificationEventCollector(LocalContext.current)

    // Keyed on Unit, the effect starts once each time the screen enters composition and keeps the
    // collector from that first pass. Collection is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect(eventCollector)
    }

    // Each new value on the state flow triggers recomposition of this function.
    val state = viewModel.stateFlow.collectAsState()
    val callback = viewModel::onEvent
    // Reading value here subscribes this scope to the state, so the content below gets the latest
    // snapshot on every recomposition.
    val uiState = state.readUiState()
    val onBackClicked: () -> Unit = { navigator.popBackStack() }
    NotificationsContent(
        onEvent = callback,
        uiState = uiState,
        onBackClicked = onBackClicked,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsContent(
    onEvent: (NotificationListEvent) -> Unit,
    uiState: NotificationsUiState,
    onBackClicked: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val topAppBarScrollBehavior: TopAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // Vertical scrolling is left out while loading. Inside verticalScroll the height constraint is
    // unbounded, so the spinner column's fillMaxSize could not fill the screen and center the
    // spinner.
    val contentModifier =
        Modifier
            .fillMaxSize()
            .then(if (uiState.isLoading) Modifier else Modifier.verticalScroll(scrollState))

    Scaffold(
        modifier = Modifier.nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
        topBar = {
            val backButtonClick = onBackClicked
            NavigationTopBar(
                title = stringResource(StringIds.notificationsTitle),
                scrollBehavior = topAppBarScrollBehavior,
                onBackClicked = backButtonClick,
            )
        },
    ) { innerPadding ->

        Column(
            modifier =
                contentModifier
                    .padding(innerPadding)
                    .padding(top = 16.dp),
        ) {
            // Branch order sets priority: loading wins over an error, and an error wins over the
            // content.
            when {
                uiState.isLoading -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator()
                    }
                }

                uiState.error != null -> {
                    // Only OFFLINE_ERROR gets the offline view; every other error value shows the
                    // generic view.
                    if (uiState.error == ErrorMessage.OFFLINE_ERROR) {
                        OfflineErrorView(Modifier.padding(16.dp))
                    } else {
                        GenericErrorView(Modifier.padding(16.dp))
                    }
                }

                else -> {
                    // The card gets the whole notification list, a fixed 0 and a click handler
                    // that does nothing.
                    NotificationCard(
                        uiState.notifications,
                        0,
                        {},
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The button appears only if the list is non-empty and unseenCount is non-null
                    // and reports unseen items; a null unseenCount hides it.
                    if (uiState.notifications.isNotEmpty() && uiState.unseenCount?.hasUnseen() == true) {
                        val markAllAsSeenText = stringResource(StringIds.markAllAsSeen)
                        // While isMarkingSeen is true the button shows its loading state.
                        val isMarkingSeen = uiState.isMarkingSeen
                        // A click sends MarkAllAsSeen upward; this composable changes no state
                        // itself.
                        val markAllAsSeenButtonOnClick = {
                            onEvent(NotificationsAction.MarkAllAsSeen)
                        }

                        AppButton(
                            style = ButtonStyle.QUATERNARY,
                            text = markAllAsSeenText,
                            modifier =
                                Modifier
                                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                                    .fillMaxWidth()
                                    .height(48.dp),
                            isLoading = isMarkingSeen,
                            onClick = markAllAsSeenButtonOnClick,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns the current snapshot; it adds nothing to reading value directly.
 */
private fun State<NotificationsUiState>.readUiState() = this.value
