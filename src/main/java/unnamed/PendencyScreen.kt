/*
 * Shows the pendency screen that sits before the deletion step. PendencyScreen collects uiState
 * from the view model, builds the navigation, support-link and checkbox callbacks, and passes them
 * to PendencyContent. PendencyContent draws a loading, error or list state. Checkbox toggles go
 * back to the view model as PendencyAction events, and the updated uiState flows back in to
 * recompose the screen. The proceed button is enabled only when isConfirmed,
 * isResponsibilityChecked and isWantsToExclude are all true. While it is disabled, a transparent
 * overlay catches taps and routes them through StateChangeAction to onDisabledButtonClicked, which
 * flags unchecked boxes and shows a snackbar.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.annotation.Destination
import unnamed.DestinationsNavigator
import kotlinx.coroutines.launch

@Composable
@Destination
internal fun PendencyScreen(
    navigator: DestinationsNavigator,
    viewModel: PendencyViewModel = hiltViewModel(),
) {
    // collectAsState subscribes to the view model's uiState flow, so each new emission recomposes
    // this screen with the latest state.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val appInfo = viewModel.appInfo
    val scope = rememberCoroutineScope()

    // Keying remember on navigator keeps the same lambda instance across recompositions until the
    // navigator itself changes.
    val onBackClicked: () -> Unit = remember(navigator) {
        { navigator.popBackStack() }
    }
    // Cancel goes to the home destination with the NavigateWithPopUp builder, rather than popping
    // a single back-stack entry like onBackClicked.
    val onCancelClicked = remember(navigator) {
        { navigator.navigate(HomeDestination, builder = NavigateWithPopUp) }
    }
    val onProceedToDeletionClick = remember(navigator) {
        { navigator.navigate(ConfirmationDestination) }
    }

    // An empty item url falls back to appInfo.supportUrl. For example, "" opens the support URL,
    // while a non-empty url opens unchanged. The intent is started with the context from
    // LocalContext.
    val onGoToSupportClicked = { url: String ->
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url.ifEmpty { viewModel.appInfo.supportUrl })
        context.startActivity(intent, null)
    }

    // The checked value is not applied locally; the view model receives the event, and the new
    // state comes back through uiState.
    val onResponsibilityClickedChanged = { checked: Boolean ->
        viewModel.onEvent(PendencyAction.ConfirmResponsibilityAction(checked))
    }

    val onWantsToExcludeClickedChanged = { checked: Boolean ->
        viewModel.onEvent(PendencyAction.WantsToExcludeAction(checked))
    }

    // The ScaffoldState arrives as a parameter because PendencyContent creates it. One NotChecked
    // event is sent per unchecked box, so if only responsibility is unchecked, only
    // ResponsibilityNotChecked is sent. If the button is disabled only because isConfirmed is
    // false, no event is sent and only the snackbar appears.
    val onDisabledButtonClicked: (ScaffoldState) -> Unit = { scaffoldState ->
        if (!uiState.isResponsibilityChecked) {
            viewModel.onEvent(PendencyAction.ResponsibilityNotChecked)
        }

        if (!uiState.isWantsToExclude) {
            viewModel.onEvent(PendencyAction.WantsToExcludeNotChecked)
        }

        scope.launch {
            scaffoldState.showExcludeMessage(
                context = context,
            )
        }
    }

    PendencyContent(
        uiState = uiState,
        accentColor = appInfo.theme.accentColor,
        onBackClicked = onBackClicked,
        onCancelClicked = onCancelClicked,
        onProceedToDeletionClick = onProceedToDeletionClick,
        onGoToSupportClicked = onGoToSupportClicked,
        onResponsibilityClickedChanged = onResponsibilityClickedChanged,
        onWantsToExcludeClickedChanged = onWantsToExcludeClickedChanged,
        onDisabledButtonClicked = onDisabledButtonClicked
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PendencyContent(
    uiState: PendencyUiState,
    accentColor: Color,
    onBackClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    onProceedToDeletionClick: () -> Unit,
    onGoToSupportClicked: (String) -> Unit,
    onResponsibilityClickedChanged: (Boolean) -> Unit,
    onWantsToExcludeClickedChanged: (Boolean) -> Unit,
    onDisabledButtonClicked: (ScaffoldState) -> Unit,
) {

    // These are remembered here so the scroll position, top-bar scroll behavior and snackbar host
    // survive recomposition; nestedScroll below links content scrolling to the top bar.
    val scrollState = rememberScrollState()
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val scaffoldState = rememberScaffoldState()
    // This is recomputed on every recomposition. For example, isConfirmed true, responsibility
    // true and wantsToExclude false gives false, so the button is disabled and the overlay is
    // shown.
    val isConfirmationButtonEnabled = uiState.isConfirmed
            && uiState.isResponsibilityChecked
            && uiState.isWantsToExclude

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        scaffoldState = scaffoldState,
        topBar = {
            DefaultTopAppBar(
                stringResource(R.string.pendency_screen_title),
                scrollBehavior,
                onBackClicked = onBackClicked,
            )
        },
        snackbarHost = { SnackbarHost(it) },
    ) { paddingValues ->
        if (uiState.isLoading) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
            }
        } else if (uiState.error != null) {
            // Any error other than OFFLINE_ERROR falls through to the generic error view.
            if (uiState.error == ScreenErrorType.OFFLINE_ERROR) {
                OfflineErrorView(Modifier.padding(16.dp))
            } else {
                GenericErrorView(Modifier.padding(16.dp))
            }
        } else {
            // Only this content column applies the scaffold's paddingValues; the loading and error
            // views do not.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(16.dp)
                    .padding(paddingValues)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The list title appears only when there is at least one pendency; the cards loop
                // below simply draws nothing for an empty list.
                if (uiState.pendencies.isNotEmpty()) {
                    SectionTitle(
                        text = stringResource(R.string.pendency_list_title),
                        style = sectionTitleStyle(),
                    )
                }

                for (pendency in uiState.pendencies) {
                    PendencyCard(
                        pendency.origin.icon,
                        pendency.origin,
                        pendency.title,
                        pendency.description,
                        remember(onGoToSupportClicked, pendency) {
                            ItemClickAction(onGoToSupportClicked, pendency)
                        },
                        pendency.details,
                    )
                }

                PendencySection {
                    Divider()
                }

                // When hasBlockingPendencies is true, both checkboxes are hidden, so the user
                // cannot check them here and the button stays disabled unless uiState already has
                // both flags true.
                if (!uiState.hasBlockingPendencies) {
                    LabeledCheckbox(
                        text = stringResource(R.string.pendency_responsibility_label),
                        checked = uiState.isResponsibilityChecked,
                        checkedColor = accentColor,
                        onCheckedChange = onResponsibilityClickedChanged,
                        isError = uiState.isResponsibilityError,
                        verticalAlignment = Alignment.CenterVertically,
                    )
                    LabeledCheckbox(
                        text = stringResource(R.string.pendency_wants_to_exclude_label),
                        checked = uiState.isWantsToExclude,
                        checkedColor = accentColor,
                        onCheckedChange = onWantsToExcludeClickedChanged,
                        isError = uiState.isWantsToExcludeError,
                        verticalAlignment = Alignment.CenterVertically,
                    )
                }

                // This Box stacks the overlay on top of the button at the same full 48dp size; the
                // overlay is drawn second, so it sits above the button and receives the taps.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                ) {
                    AppButton(
                        type = AppButtonType.PRIMARY,
                        text = stringResource(R.string.proceed_to_deletion),
                        modifier = Modifier.fillMaxSize(),
                        enabled = isConfirmationButtonEnabled,
                        onClick = onProceedToDeletionClick,
                    )
                    // Catches taps on the disabled button so the user is told what is missing.
                    if (!isConfirmationButtonEnabled) {
                        // indication = null suppresses the ripple, and the transparent background
                        // keeps the disabled button visible beneath the overlay.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Transparent)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = remember(onDisabledButtonClicked, scaffoldState) {
                                        // StateChangeAction binds scaffoldState into a no-argument
                                        // onClick, and remember reuses it until the callback or
                                        // scaffold state changes.
                                        StateChangeAction(onDisabledButtonClicked, scaffoldState)
                                    },
                                )
                        )
                    }
                }

                // Cancel has no enabled condition, so it stays usable whenever the content state
                // is shown.
                AppButton(
                    type = AppButtonType.QUATERNARY,
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    onClick = onCancelClicked,
                )
            }
        }
    }
}
