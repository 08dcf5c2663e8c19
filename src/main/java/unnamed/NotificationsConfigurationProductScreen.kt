/*
 * Shows a notification-preferences editor: a spinner while loading, an error view on failure, or a
 * card of per-item web and email toggles with Cancel and Save buttons. The stateful entry
 * composable reads UI state and one-off events from the view model and passes plain values and
 * callbacks to the stateless content composable. Each toggle callback carries the row's list
 * index, so the view model learns which item changed. Save sends a confirm action, and Cancel or
 * the top-bar back pops the back stack without saving. Compact width puts the buttons inside the
 * card, while wider classes add column headers and row dividers and place the buttons below the
 * card.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.hilt.navigation.compose.hiltViewModel
import unnamed.DestinationsNavigator
import unnamed.ButtonVariant as ButtonType

/**
 * Binds the view model to the content composable: state goes down as plain values, and user input
 * comes back up as ScreenAction events passed to onEvent.
 */
@Composable
internal fun NotificationsConfigurationProductScreen(
    navigator: DestinationsNavigator,
    viewModel: NotificationsConfigurationProductViewModel = hiltViewModel(),
    windowSizeClass: WindowSizeClass,
) {
    // collectAsState recomposes this function each time the view model publishes a new UI state,
    // so every value below reflects the latest emission.
    val state by viewModel.uiStateFlow.collectAsState()
    val context = LocalContext.current
    // Keyed on Unit, the collection starts once when the screen enters composition and is
    // cancelled when it leaves. It keeps the context and navigator captured on that first
    // composition even if later recompositions supply different ones.
    LaunchedEffect(Unit) {
        viewModel.events.collect(ScreenEventCollector(context, navigator))
    }
    // Cancel is the navigator's popBackStack reference, so it leaves without sending any action.
    // Both toggle lambdas forward the checked value and row index unchanged, wrapped in WebChanged
    // or EmailChanged.
    NotificationsConfigurationProductContent(
        icon = state.notificationsCategory.icon,
        notificationsPreferences = state.notificationsList,
        webNotification = state.webNotification,
        emailNotification = state.emailNotification,
        isLoading = state.isLoading,
        error = state.error,
        appInfoId = viewModel.appInfo.details.id,
        onSaveClick = { viewModel.onEvent(ScreenAction.Confirm) },
        onCancelClick = navigator::popBackStack,
        onWebCheckedChange = { isChecked, position ->
            viewModel.onEvent(
                ScreenAction.WebChanged(
                    isChecked,
                    position,
                ),
            )
        },
        onEmailCheckedChange = { isChecked, position ->
            viewModel.onEvent(
                ScreenAction.EmailChanged(
                    isChecked,
                    position,
                ),
            )
        },
        windowSizeClass = windowSizeClass,
    )
}

/**
 * Stateless layout that depends only on its parameters. The opt-in is required because
 * pinnedScrollBehavior is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsConfigurationProductContent(
    @DrawableRes icon: Int,
    notificationsPreferences: List<NotificationPreferencesItem>,
    webNotification: Boolean,
    emailNotification: Boolean,
    isLoading: Boolean,
    error: LoginErrorCode?,
    appInfoId: Long,
    onSaveClick: () -> Unit,
    onCancelClick: () -> Unit,
    onWebCheckedChange: (Boolean, Int) -> Unit,
    onEmailCheckedChange: (Boolean, Int) -> Unit,
    windowSizeClass: WindowSizeClass,
) {
    // Remembered above the when, so the scroll position is kept when the screen switches between
    // the loading, error and content branches.
    val scrollState = rememberScrollState()
    // The Scaffold's nestedScroll modifier passes the content's scroll events to this behavior,
    // which the top bar receives.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            ScreenTopBar(
                stringResource(StringRes2.screenTitle),
                scrollBehavior,
                onBackClick = onCancelClick,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            // Branch order sets priority: loading beats error, and error beats content. With
            // isLoading true and error set, only the spinner shows, and the preferences appear
            // only when both are clear.
            when {
                isLoading -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator()
                    }
                }
                error != null -> {
                    // Only OFFLINE_ERROR gets the dedicated offline view. Every other error code
                    // falls through to the generic ErrorView.
                    if (error == LoginErrorCode.OFFLINE_ERROR) {
                        OfflineErrorView(
                            modifier = Modifier
                                .padding(16.dp),
                        )
                    } else {
                        ErrorView(
                            modifier = Modifier
                                .padding(16.dp),
                        )
                    }
                }
                // Only the Compact width class takes this branch. Medium and Expanded widths use
                // the tablet layout in the else branch.
                windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact -> {
                    // Compact layout: the buttons live inside the scrolling card
                    Column(
                        modifier = Modifier
                            .verticalScroll(scrollState)
                            .padding(16.dp),
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // Separated by a 1dp divider-coloured border rather than a shadow, since
                        // elevation is zero.
                        Card(
                            modifier = Modifier
                                .fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, ColorProvider.divider()),
                            elevation = 0.dp,
                        ) {
                            Column {
                                Image(
                                    painterResource(icon),
                                    contentDescription = null,
                                    modifier = Modifier.padding(start = 16.dp, top = 18.dp),
                                )
                                // Each row's lambdas capture that row's own index, so toggling the
                                // third item reports index 2 to the callback.
                                notificationsPreferences.forEachIndexed { index, notification ->
                                    NotificationProductItem(
                                        title = notification.title,
                                        notifyWeb = notification.notifyWeb,
                                        notifyEmail = notification.notifyEmail,
                                        webNotification = webNotification,
                                        emailNotification = emailNotification,
                                        appInfoId = appInfoId,
                                        onWebChange = {
                                            onWebCheckedChange(
                                                it,
                                                index,
                                            )
                                        },
                                        onEmailChange = {
                                            onEmailCheckedChange(
                                                it,
                                                index,
                                            )
                                        },
                                    )
                                }
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Both buttons use weight(1f), so they split the row's width
                                    // equally after the 16dp gap.
                                    StyledButton(
                                        ButtonType.QUATERNARY,
                                        stringResource(StringRes2.cancel),
                                        Modifier.height(48.dp).weight(1f),
                                        onClick = onCancelClick,
                                    )
                                    StyledButton(
                                        ButtonType.PRIMARY,
                                        stringResource(StringRes2.save),
                                        Modifier.height(48.dp).weight(1f),
                                        onClick = onSaveClick,
                                    )
                                }
                            }
                        }
                    }
                    // An empty Spacer has no size of its own, so 56dp padding on every side makes
                    // it 112dp square. That adds 112dp of blank height after the scrolling column.
                    Spacer(modifier = Modifier.padding(56.dp))
                }
                else -> {
                    // fillMaxHeight with SpaceBetween pins the card to the top and the button row
                    // to the bottom of the available height.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, ColorProvider.divider()),
                            elevation = 0.dp,
                        ) {
                            Column {
                                // The header row puts the icon on the left and the web and email
                                // column labels on the right, so the labels sit above the toggles
                                // in each tablet row.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 24.dp)
                                        .padding(top = 24.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Image(painterResource(icon), contentDescription = null)
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                                    ) {
                                        // Kotlin's uppercase() is locale-invariant, so the header
                                        // casing does not depend on the device language.
                                        Text(
                                            text = stringResource(StringRes2.webHeader).uppercase(),
                                            style = headerTextStyle().copy(color = ColorProvider.headerText()),
                                        )
                                        Text(
                                            text = stringResource(StringRes2.emailHeader).uppercase(),
                                            style = headerTextStyle().copy(color = ColorProvider.headerText()),
                                        )
                                    }
                                }
                                notificationsPreferences.forEachIndexed { index, notification ->
                                    NotificationProductTabletItem(
                                        title = notification.title,
                                        webEnabled = notification.notifyWeb,
                                        emailEnabled = notification.notifyEmail,
                                        webEnabledItem = webNotification,
                                        emailEnabledItem = emailNotification,
                                        textColor = ColorProvider.headerText(),
                                        onWebCheckedChange = {
                                            onWebCheckedChange(
                                                it,
                                                index,
                                            )
                                        },
                                        onEmailCheckedChange = {
                                            onEmailCheckedChange(
                                                it,
                                                index,
                                            )
                                        },
                                    )
                                    // Draws a divider between rows only, never after the last.
                                    // With 3 items, dividers follow indices 0 and 1. An empty list
                                    // draws no rows and no dividers.
                                    if (index < notificationsPreferences.size - 1) {
                                        Divider(
                                            modifier = Modifier.padding(horizontal = 24.dp),
                                            color = ColorProvider.divider(),
                                        )
                                    }
                                }
                            }
                        }
                        // weight(1f, fill = false) lets the row take at most the height left after
                        // the card without being stretched to fill it.
                        Row(
                            modifier = Modifier
                                .padding(16.dp)
                                .weight(1f, fill = false),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            StyledButton(
                                ButtonType.QUATERNARY,
                                stringResource(StringRes2.cancel),
                                Modifier.height(48.dp).weight(1f),
                                onClick = onCancelClick,
                            )
                            StyledButton(
                                ButtonType.PRIMARY,
                                stringResource(StringRes2.save),
                                Modifier.height(48.dp).weight(1f),
                                onClick = onSaveClick,
                            )
                        }
                    }
                }
            }
        }
    }
}
